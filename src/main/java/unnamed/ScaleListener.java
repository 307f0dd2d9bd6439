/*
 * Routes each pinch step to the last entry of the ScalerView's wobble list, but only when that
 * entry is a ParentWobbleView; its checker decides the result.
 */
package unnamed;

import com.quavevel.editor.button.ParentWobbleView;
import com.quavevel.editor.layout.ScalerView;

import java.util.List;

/**
 * Hands a pinch to the checker of the active target, which the layout keeps last in its list.
 */
public class ScaleListener extends DefaultCallback {
	final ScalerView view;

	public ScaleListener(ScalerView view, ScaleListener ignored) {
		// The second constructor argument is not used.
		this.view = view;
	}

	@Override
	public boolean onScale(ScaleDetector detector) {
		List wobbles = ScalerView.getWobbles(view);
		// An empty list, or a last entry of another type, makes onScale return false without
		// scaling anything.
		Object active = wobbles.isEmpty() ? null : wobbles.get(wobbles.size() - 1);
		return active instanceof ParentWobbleView && ((ParentWobbleView) active).getChecker().onScale(detector);
	}
}
