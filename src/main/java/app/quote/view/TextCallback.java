package app.quote.view;

/**
 * Interface for text setter callback
 */
public interface TextCallback {
	/**
	 * Receives a text value. Implementers decide where it is shown.
	 */
	public void onText(String text);
}
