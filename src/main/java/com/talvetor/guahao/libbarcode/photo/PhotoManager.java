/*
 * Picks an image and decodes a barcode from it. openPhoto starts a chooser for image content under
 * the caller's request code, and the caller then hands the returned Intent to dealPhoto. dealPhoto
 * resolves the image's file path into photo_path and scans it on a new thread via PhotoScan. A
 * decoded result goes back to the activity as the CaptureActivity.BARCODE extra with RESULT_OK
 * before the activity finishes; otherwise a toast is shown.
 */
package com.talvetor.guahao.libbarcode.photo;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.Toast;

import com.google.zxing.Result;

public class PhotoManager {
	/**
	 * Written by dealPhoto before its worker thread starts and read inside that thread.
	 */
	private static String photo_path = "";

	/**
	 * 打开图片选择界面
	 * 
	 * @param activity
	 * @param REQUEST_CODE 
	 * 			 图片选择界面返回码
	 */
	public static void openPhoto(Activity activity, int REQUEST_CODE) {
		Intent innerIntent = new Intent();
		innerIntent.setAction(Intent.ACTION_GET_CONTENT);
		innerIntent.setType("image/*");
		Intent wrapperIntent = Intent.createChooser(innerIntent, "选择二维码图片");
		activity.startActivityForResult(wrapperIntent, REQUEST_CODE);
	}

	/**
	 * 识别图片
	 * 
	 * @param activity
	 *            识别结果返回 activity
	 * @param data
	 *            图片选择界面返回的结果 data
	 */
	public static void dealPhoto(final Activity activity, Intent data) {
		// Reset so that a cursor with no rows leaves an empty path rather than the previous call's
		// path.
		photo_path = "";
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = activity.getContentResolver().query(data.getData(),
				proj, null, null, null);

		if (cursor == null) {
			Toast.makeText(activity, "获取图片失败，请尝试通过相机扫描。", Toast.LENGTH_SHORT)
					.show();
			return;
		} else if (cursor.moveToFirst()) {
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			photo_path = cursor.getString(column_index);
			// When the DATA column holds null, Utils.getPath resolves the URI instead.
			if (photo_path == null) {
				photo_path = Utils.getPath(activity.getApplicationContext(),
						data.getData());
			}
		}
		cursor.close();

		// Decoding runs off the main thread so the image scan does not block the UI.
		new Thread(new Runnable() {

			@Override
			public void run() {
				Result result = PhotoScan.scanningImage(photo_path);

				if (result == null) {
					// The toast is shown on the main thread, so this worker thread ends.
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(activity, "未找到二维码，请重新选择或确认二维码是否清晰",
									Toast.LENGTH_SHORT).show();
						}
					});
				} else {
					String recode = PhotoRecode.recode(result.toString());
					Intent data = new Intent();
					data.putExtra("CaptureActivity.BARCODE", recode);
					activity.setResult(Activity.RESULT_OK, data);
					activity.finish();
				}

			}

		}).start();
	}

}
