/*
 * Callback through which a search box reports query changes and cancelling.
 */
package app.stocksearch2;

public interface SearchCallback {
   void onQueryChanged(String text);

   void onCancel();
}
