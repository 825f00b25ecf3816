package com.v1.v1golf2.library;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.torterex.common.GPStreamUtil;
import com.torterex.wsdk.domain.camera.CameraCollection;
import com.torterex.wsdk.domain.camera.GoProCamera;
import com.v1.v1golf2.library.tasks.DownloadFile;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Lists the clips on the GoPro camera, one page each, and downloads the chosen clip into the locker.
 */
public class GoProFilesActivity extends Activity {

	static final int PROGRESS_DIALOG = 0;

	ProgressDialog mProgressBar;
	ViewPager pager;
	String cameraBase;
	String mediaListPath = "/gp/gpMediaList";
	String metadataPath = "/gp/gpMediaMetadata";
	int whichOne;
	final ArrayList<String> clips = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gopro_files);

		whichOne = getIntent().getIntExtra("whichOne", 0);
		GoProCamera camera = CameraCollection.getInstance().get(getIntent().getStringExtra("derka"));
		String address = System.getProperty("gopro.address", "10.5.5.9");
		if (camera != null) {
			address = camera.getIpAddress();
			if (camera.getCameraServiceUrl("media_list") != null) {
				mediaListPath = camera.getCameraServiceUrl("media_list");
			}
			if (camera.getCameraServiceUrl("media_metadata") != null) {
				metadataPath = camera.getCameraServiceUrl("media_metadata");
			}
		}
		cameraBase = "http://" + address + ":8080";

		mProgressBar = new ProgressDialog(this);
		mProgressBar.setCancelable(false);
		mProgressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

		pager = (ViewPager) findViewById(R.id.gopro_pager);
		new LoadMediaList().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == PROGRESS_DIALOG) {
			return mProgressBar;
		}
		return super.onCreateDialog(id);
	}

	/** Downloads the clip on the given page into the locker. */
	void importClip(int position) {
		String clip = clips.get(position);
		String fileName = "GoPro_" + clip.substring(0, clip.lastIndexOf('.')).replace('/', '_') + ".mp4";
		new DownloadFile(this, mProgressBar, StorageManager.getMovieDirectory(this)).executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR, cameraBase + "/videos/DCIM/" + clip,
				StorageManager.getProperFilePath(fileName), fileName, clip, thumbUrl(position), "no", "False");
	}

	String thumbUrl(int position) {
		return cameraBase + metadataPath + "?p=" + clips.get(position);
	}

	private class LoadMediaList extends AsyncTask<Void, Void, ArrayList<String>> {
		@Override
		protected ArrayList<String> doInBackground(Void... params) {
			ArrayList<String> found = new ArrayList<String>();
			try {
				JSONArray media = new JSONObject(GPStreamUtil.readString(new URL(cameraBase + mediaListPath).openStream())).getJSONArray("media");
				for (int i = 0; i < media.length(); i++) {
					JSONObject dir = media.getJSONObject(i);
					JSONArray files = dir.getJSONArray("fs");
					for (int j = 0; j < files.length(); j++) {
						String name = files.getJSONObject(j).getString("n");
						// whichOne 0 lists the videos
						if (whichOne != 0 || name.toUpperCase().endsWith(".MP4")) {
							found.add(dir.getString("d") + "/" + name);
						}
					}
				}
			} catch (Exception e) {
				Log.w("V1", "GoPro media list: " + e);
			}
			return found;
		}

		@Override
		protected void onPostExecute(ArrayList<String> found) {
			clips.clear();
			clips.addAll(found);
			pager.setAdapter(new MyPagerAdapter(GoProFilesActivity.this));
		}
	}

	class MyPagerAdapter extends PagerAdapter {
		final Activity activity;
		final Bitmap[] thumbs = new Bitmap[clips.size()];
		private final ExecutorService loader = Executors.newSingleThreadExecutor();

		MyPagerAdapter(Activity activity) {
			this.activity = activity;
		}

		@Override
		public int getCount() {
			return clips.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View page = LayoutInflater.from(activity).inflate(R.layout.gopro_files_page, container, false);
			final ImageView thumb = (ImageView) page.findViewById(R.id.gopro_thumb);
			((TextView) page.findViewById(R.id.gopro_name)).setText(clips.get(position));
			((Button) page.findViewById(R.id.gopro_import)).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					importClip(position);
				}
			});
			loader.execute(new Runnable() {
				public void run() {
					try {
						InputStream in = new URL(thumbUrl(position)).openStream();
						thumbs[position] = BitmapFactory.decodeStream(in);
						in.close();
					} catch (Exception e) {
						Log.w("V1", "GoPro thumbnail: " + e);
					}
					new GoProFilesActivityThumbnailPoster(MyPagerAdapter.this, position, thumb).run();
				}
			});
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
