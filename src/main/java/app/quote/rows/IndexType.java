package app.quote.rows;

/** Kind of an index row: local (Hong Kong) indexes, HSI industry indexes, world indexes (live or delayed). */
public enum IndexType {
    None, LOCAL_INDEX, HSI_Industry, WORLD_INDEX_LTD, WORLD_INDEX_DELAY
}
