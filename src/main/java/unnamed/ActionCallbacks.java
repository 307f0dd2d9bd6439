/*
 * Callback pair that tells a caller whether a feature was granted or denied.
 */
package unnamed;

public interface ActionCallbacks {

	public void onFeatureGranted();
	public void onFeatureDenied();
	
}
