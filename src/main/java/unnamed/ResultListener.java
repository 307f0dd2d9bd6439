package unnamed;

/**
 * Two callbacks: one passes a WobbleViewCallback, the other an untyped value.
 */
public interface ResultListener {

	public abstract void onResult(WobbleViewCallback other);

	void onValue(Object object);

}
