package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;

import com.quavevel.premium.R;

class ThumbnailTask extends AsyncTask {
	private String imageId;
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
	protected Void doInBackground(Object params[]) {
		Context ctx = (Context)params[0];
		wobbleId = (String)params[1];
		try {
			imageId = WobbleManager.getInstance(ctx).readName(wobbleId);
			if(!adapter.shouldShowThumbnails())
				return null;
			String wallpaperId = WobbleManager.getInstance(ctx).readImageId(wobbleId, ".wobble");
			WobbleListAdapter.logger.fine((new StringBuilder()).append("found imageid ").append(wallpaperId).append(" for ").append(wobbleId).toString());
			thumbnail = WobbleManager.getInstance(ctx).loadIcon(wallpaperId);
		} catch(Exception e) {
			adapter.extras.put(wobbleId, true);
			imageId = ctx.getResources().getString(R.string.broken_wobble);
			thumbnail = (BitmapFactory.decodeResource(ctx.getResources(), R.drawable.icon_broken));
		}
		return null;
	}

	protected void updateView(Void v) {
		PackViewHolder holder = (PackViewHolder)itemView.getTag(R.string.tag_async_list_pos);
		if(Integer.valueOf(position).equals(holder.position)) {
			holder.title.setText(imageId);
			if(adapter.shouldShowThumbnails()) {
				holder.icon.setImageBitmap(thumbnail);
			}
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
	protected void onPostExecute(Object x0) {
		updateView((Void)x0);
	}
}
