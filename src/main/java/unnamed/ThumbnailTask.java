/*
 * Loads a saved wobble's name on a background thread, and its icon too when the adapter shows
 * thumbnails, then fills the list row's holder on the UI thread. Any failure while reading marks
 * the wobble as locked in the adapter and substitutes the broken-wobble name and icon.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;

import com.quavevel.premium.R;

class ThumbnailTask extends AsyncTask<Object, Void, Void> {
	private String name;
	private Bitmap thumbnail;
	private String wobbleId;
	private final int position;
	private final Context context;
	final WobbleListAdapter adapter;
	private final View itemView;

	ThumbnailTask(WobbleListAdapter adapter, View itemView, int position, Context ctx) {
		this.adapter = adapter;
		this.itemView = itemView;
		this.position = position;
		context = ctx;
	}

	@Override
	protected Void doInBackground(Object... params) {
		// Expects params[0] to be a Context and params[1] the wobble id string.
		Context ctx = (Context)params[0];
		wobbleId = (String)params[1];
		try {
			name = WobbleManager.getInstance(ctx).readName(wobbleId);
			// With thumbnails off, only the name is read.
			if(!adapter.shouldShowThumbnails())
				return null;
			String imageId = WobbleManager.getInstance(ctx).readImageId(wobbleId, ".wobble");
			WobbleListAdapter.logger.fine("found imageid " + imageId + " for " + wobbleId);
			thumbnail = WobbleManager.getInstance(ctx).loadIcon(imageId);
		} catch(Exception e) {
			adapter.lockedWobbles.put(wobbleId, true);
			name = ctx.getResources().getString(R.string.broken_wobble);
			thumbnail = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.icon_broken);
		}
		return null;
	}

	protected void updateView(Void result) {
		WobbleViewHolder holder = (WobbleViewHolder)itemView.getTag(R.string.tag_async_list_pos);
		// Rows are recycled, so results are applied only if the holder still carries this task's
		// position; otherwise they are dropped.
		if(Integer.valueOf(position).equals(holder.position)) {
			holder.title.setText(name);
			if(adapter.shouldShowThumbnails()) {
				holder.icon.setImageBitmap(thumbnail);
			}
			// The mark shows only on the wobble currently used as wallpaper.
			holder.mark.setVisibility(wobbleId.equals(WobbleManager.getInstance(context).getUsedWallpaperId()) ?
					View.VISIBLE : View.GONE);
			return;
		}
		else {
			WobbleListAdapter.logger.finest("async callback done, but View's been re-used. ignoring.");
			return;
		}
	}

	@Override
	protected void onPostExecute(Void result) {
		updateView(result);
	}
}
