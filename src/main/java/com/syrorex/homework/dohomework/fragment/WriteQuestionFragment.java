/*
 * Collects a written answer as up to four photos: each picture goes through PictureGetActivity,
 * then PictureCropActivity, is uploaded, and is then listed as a thumbnail. The fields paths and
 * imgUrl are parallel lists, with the local file and its uploaded URL at the same index. The URLs
 * are the answer sent to the listener, while the local paths are saved in the account cache so
 * recoverView can rebuild the thumbnails. Tapping a thumbnail opens EditImageActivity, and the
 * list it returns prunes both lists. Thumbnails are decoded on background threads and held in an
 * LruCache.
 */
package com.syrorex.homework.dohomework.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrorex.R;
import com.syrorex.base.BaseApplication;
import com.syrorex.common.CacheManager;
import com.syrorex.common.OSSAdaptor;
import com.syrorex.common.util.UIUtils;
import com.syrorex.homework.EditImageActivity;
import com.syrorex.homework.PictureCropActivity;
import com.syrorex.homework.PictureGetActivity;
import com.syrorex.homework.dohomework.picture.PictureAnswerManagement;
import com.syrorex.homework.dohomework.picture.PicturePaths;
import com.syrorex.widget.HorizontalListView;
import com.syrorex.widget.percent.PercentFrameLayout;
import com.syrorex.widget.percent.PercentLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class WriteQuestionFragment extends BaseQuestionFragment {

	/**
	 * Request code for EditImageActivity; it must differ from 2 and 1, which are used for picking
	 * and cropping.
	 */
	public static int REQUEST_CODE_SELECT_PICTURE = 260;
	private ArrayList<String> paths, imgUrl;
	private PictureAnswerManagement management;
	private Handler handler = new Handler();
	private HorizontalListView horizontalListView;
	private PercentLinearLayout llAddPicture;
	private Button btnFinish, btnAddPicture;
	private ImageButton ibTakePicture;
	private ImageAdapter adapter;
	private LruCache<String, Bitmap> lruCache;
	/** 图片缓存大小的单位:M */
	private int cacheSize = 5;

	@Override
	protected void initView() {
		super.initView();
		ibTakePicture = (ImageButton) rootView.findViewById(R.id.ib_take_picture);
		btnFinish = (Button) rootView.findViewById(R.id.btn_finish);
		btnAddPicture = (Button) rootView.findViewById(R.id.btn_add_picture);
		horizontalListView = (HorizontalListView) rootView.findViewById(R.id.horizontal_listview);
		llAddPicture = (PercentLinearLayout) rootView.findViewById(R.id.ll_add_picture);
		// init has to come after the findViewById calls because it attaches the adapter to
		// horizontalListView, and before recoverView, which fills the lists that init creates.
		init();
		ibTakePicture.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				getOnePicture();
			}
		});
		btnFinish.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				submitAnswer(true);
			}
		});
		btnAddPicture.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				//禁用添加照片按钮
				if(paths.size() == 3){
					disableAddPictureBtn();
				}
				getOnePicture();
			}
		});
		horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onBitmapClicked(position);
			}
		});
		recoverView();
	}

	/**
	 * 获取照片
	 */
	private void getOnePicture() {
		Intent intent = new Intent(getActivity(), PictureGetActivity.class);
		// Request code 2: its result is sent on to cropping in onActivityResult.
		startActivityForResult(intent, 2);
	}

	private void init() {
		paths = new ArrayList<String>();
		imgUrl = new ArrayList<String>();
		adapter = new ImageAdapter(paths, getActivity());
		horizontalListView.setAdapter(adapter);
		management = new PictureAnswerManagement();
		// Sized in bytes: sizeOf gives each bitmap's bytes, so the cache holds cacheSize MB.
		lruCache = new LruCache<String, Bitmap>(cacheSize * 1024 * 1024) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// This is the byte count of the pixel data. For example, 200 rows of 800 bytes
				// give 160,000 bytes, so about 32 such bitmaps fit in the 5,242,880-byte limit.
				return value.getRowBytes() * value.getHeight();
			}
		};
	}

	@Override
	public void recoverView() {
		// answers holds the uploaded URLs; the matching local paths come from the cache entry that
		// submitAnswer writes under the same key.
		if (answers != null) {
			for (String url : answers) {
				imgUrl.add(url);
			}
			PicturePaths fromJson = (PicturePaths) CacheManager.getObject(
					CacheManager.TYPE_ACCOUNT_DATA, "tag-saved-answer-image-path" + imgHomeworkId + index,
					PicturePaths.class);
			if (fromJson != null) {
				paths.addAll(fromJson.paths);
			}
			// Once any picture exists, the thumbnail row takes the place of the large take-picture
			// button.
			if (paths.size() > 0) {
				llAddPicture.setVisibility(View.VISIBLE);
				ibTakePicture.setVisibility(View.GONE);
				if(paths.size() >= 4){
					disableAddPictureBtn();
				}
				adapter.notifyDataSetChanged();
			}
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful result is passed to super; a cancel from any of the three screens
		// enables the add button again.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 2) {
				// Request 2 returned a raw picture, which is sent to PictureCropActivity; its
				// result comes back as request 1.
				String picPath = data.getStringExtra("EXTRA_PICTURE_FILE_PATH");
				Intent intent = new Intent(getActivity(), PictureCropActivity.class);
				intent.putExtra("EXTRA_ORIGIN_FILE_PATH", picPath);
				startActivityForResult(intent, 1);
			} else if (requestCode == 1) {
				// Request 1 returned the cropped file. The lists are not changed here, only after
				// the upload succeeds.
				llAddPicture.setVisibility(View.VISIBLE);
				ibTakePicture.setVisibility(View.GONE);
				String localPath = data.getStringExtra("EXTRA_CROPPED_FILE_PATH");
				uploadAnswerPicture(localPath);
			} else if (requestCode == REQUEST_CODE_SELECT_PICTURE) {
				// EditImageActivity returns the paths the user kept; pictures dropped there are
				// removed, and the smaller answer is reported at once.
				ArrayList<String> newlist = data
						.getStringArrayListExtra("EXTRA_PICTURE_PATHS");
				updateAnswerPictures(newlist);
				submitAnswer(false);
			}
			super.onActivityResult(requestCode, resultCode, data);
		}else if(resultCode == Activity.RESULT_CANCELED){
			enableAddPictureBtn();
		}
	}

	/**
	 * 编辑完成后，更新照片列表
	 * 
	 * @param newlist
	 */
	private void updateAnswerPictures(ArrayList<String> newlist) {
		// The loop walks backward so that removing an entry does not shift indexes still to be
		// visited; with 3 paths, removing index 2 leaves 0 and 1 in place. The same index is
		// removed from imgUrl, which relies on both lists staying in step.
		for (int index = paths.size() - 1; index >= 0; index--) {
			String tmpPath = paths.get(index);
			boolean exist = pathExist(tmpPath, newlist);
			if (!exist) {
				paths.remove(index);
				imgUrl.remove(index);
			}
		}
		adapter.notifyDataSetChanged();
		// With no pictures left, the view goes back to the single take-picture button.
		if (paths == null || paths.size() == 0) {
			llAddPicture.setVisibility(View.GONE);
			ibTakePicture.setVisibility(View.VISIBLE);
		}
		if(paths.size() < 4){
			enableAddPictureBtn();
		}
	}

	/**
	 * This is a linear search using equals; path must not be null.
	 */
	private boolean pathExist(String path, ArrayList<String> newlist) {
		boolean exists = false;
		int newCount = newlist.size();
		for (int i = 0; i < newCount; i++) {
			if (path.equals(newlist.get(i))) {
				exists = true;
				break;
			}
		}
		return exists;
	}

	public void uploadAnswerPicture(final String localPath) {
		OSSAdaptor ossAdaptor = new OSSAdaptor(getActivity(), new OSSAdaptor.OnUploadSucc() {
			@Override
			public void OnUploadFileSucc(String fileUrl) {
				// Both lists grow only here, after the upload succeeds, which keeps their indexes
				// aligned; a failed upload adds nothing and only enables the button again.
				imgUrl.add(fileUrl);
				paths.add(localPath);
				submitAnswer(false);
				adapter.notifyDataSetChanged();
				// The limit is reached at four uploaded pictures, after which adding is blocked.
				if(imgUrl.size() >= 4){
					UIUtils.showToast(getActivity(), R.string.upload_image_limit);
					disableAddPictureBtn();
				}
			}

			@Override
			public void OnUploadFileFail() {
				enableAddPictureBtn();
			}
		}, null);
		ossAdaptor.uploadOSSFile(1, localPath, "image/jpeg", "jpg");
	}

	public void displayBmp(final ImageView iv, final String sourcePath) {
		// A view already tagged with this path is showing or loading it, so nothing is done.
		// Otherwise the tag is set first, so that a pending load for the view's old path is
		// ignored when it finishes.
		if (iv.getTag() == null || !iv.getTag().equals(sourcePath)) {
			iv.setTag(sourcePath);
			Bitmap bitmap = lruCache.get(sourcePath);
			if (bitmap != null) {
				refreshView(iv, bitmap, sourcePath);
			} else {
				// Decoding runs off the UI thread; the result is posted back through the handler,
				// and shown only if the view still stands for this path. A failed load clears the
				// tag, so the view's next bind tries again.
				new Thread() {
					Bitmap img;

					@Override
					public void run() {
						try {
							img = management.getBitmap(sourcePath);
							// If getBitmap returns null, LruCache.put throws on the null value and
							// the empty catch swallows it, which leaves img null for the check
							// below.
							lruCache.put(sourcePath, img);
						} catch (Exception e) {
						}
						handler.post(new Runnable() {
							@Override
							public void run() {
								if (sourcePath.equals(iv.getTag())) {
									if (img == null) {
										iv.setTag(null);
									}
									refreshView(iv, img, sourcePath);
								}
							}
						});
					}
				}.start();
			}
		}
	}

	private void refreshView(ImageView imageView, Bitmap bitmap, String path) {
		// If any argument is null the view is left unchanged, so a failed load keeps whatever
		// image the view already had.
		if (imageView != null && bitmap != null && path != null) {
			imageView.setImageBitmap(bitmap);
			imageView.setTag(path);
		}
	};

	class ImageAdapter extends BaseAdapter {
		private Context mContext;
		/**
		 * This is the same list object as the fragment's paths, so calling notifyDataSetChanged
		 * after changing paths is enough to refresh.
		 */
		private List<String> path;

		public ImageAdapter(List<String> path, Context mContext) {
			super();
			this.mContext = mContext;
			this.path = path;
		}

		@Override
		public int getCount() {
			return path.size();
		}

		@Override
		public Object getItem(int position) {
			return path.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_homework_image, null);
				holder.ivHomeworkImage = (ImageView) convertView.findViewById(R.id.iv_homework_image);
				holder.tvHomeworkImageNum = (TextView) convertView.findViewById(R.id.tv_homework_image_num);
				convertView.setTag(holder);
				holder.position = position;
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ImageView iv = holder.ivHomeworkImage;
			//根据屏幕大小调整图片大小
			PercentFrameLayout.LayoutParams params = (PercentFrameLayout.LayoutParams) iv.getLayoutParams();
			// The thumbnail is a square a fifth of the screen width; a 1080 px wide screen gives
			// 216 by 216.
			params.width = (int) (BaseApplication.getScreenWidth() * 0.2);
			params.height = (int) (BaseApplication.getScreenWidth() * 0.2);
			iv.setLayoutParams(params);
			displayBmp(iv, paths.get(position));
			// The label counts from one: position 0 shows 1.
			holder.tvHomeworkImageNum.setText(position + 1 + "");
			return convertView;
		}

	}

	class ViewHolder {
		ImageView ivHomeworkImage;
		TextView tvHomeworkImageNum;
		int position;
	}

	@Override
	protected int getContentLayout() {
		return R.layout.fragment_write_answer;
	}

	public static final String EXTRA_PICTURE_POSITION = "EXTRA_PICTURE_POSITION";
	public static final String EXTRA_PICTURE_PATHS = "EXTRA_PICTURE_PATHS";

	private void onBitmapClicked(int position) {
		//跳转到大图页面
		Intent intent = new Intent(getActivity(), EditImageActivity.class);
		// The full path list is sent along with the tapped position; the edited list comes back
		// under the same extra key and is handled by updateAnswerPictures.
		intent.putStringArrayListExtra(EXTRA_PICTURE_PATHS, paths);
		intent.putExtra(EXTRA_PICTURE_POSITION, position);
		startActivityForResult(intent, REQUEST_CODE_SELECT_PICTURE);

	}


	/**
	 * skip is true only from the finish button, while uploads and edits report with false. The
	 * cache key joins the prefix, the homework id and the index; for example, id h7 and index 2
	 * give tag-saved-answer-image-pathh72, the same key recoverView reads.
	 */
	private void submitAnswer(boolean skip){
		String[] answers = new String[imgUrl.size()];
		imgUrl.toArray(answers);
		PicturePaths list = new PicturePaths();
		list.paths = paths;
		CacheManager.saveObject(CacheManager.TYPE_ACCOUNT_DATA,
				"tag-saved-answer-image-path" + imgHomeworkId+index, list);
		listener.onFragmentResult(index, answers, skip);
	}
	
	private void enableAddPictureBtn(){
		btnAddPicture.setBackgroundResource(R.drawable.student_homework_add_picture);
		btnAddPicture.setEnabled(true);
	}
	
	private void disableAddPictureBtn(){
		btnAddPicture.setBackgroundResource(R.drawable.student_homework_add_picture_forbid);
		btnAddPicture.setEnabled(false);
	}
	
}
