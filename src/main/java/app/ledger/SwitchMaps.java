package app.ledger;
