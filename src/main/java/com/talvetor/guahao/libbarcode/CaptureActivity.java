/*
 * Reads a code either from live camera frames or from a picked photo and returns its text to the
 * caller. The camera runs only between onResume and onPause, with this activity as the result
 * handler. A decoded frame goes through PhotoRecode, is put in the result intent, and the activity
 * finishes. The photo button opens a picker under REQUEST_PHOTO, and a successful pick is handed
 * to PhotoManager.
 */
package com.talvetor.guahao.libbarcode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.zxing.Result;
import com.talvetor.guahao.libbarcode.photo.PhotoManager;
import com.talvetor.guahao.libbarcode.photo.PhotoRecode;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * 扫描条码/二维码：相机扫描，或从相册选择图片识别；结果以 "CaptureActivity.BARCODE" 返回
 */
public class CaptureActivity extends Activity implements ZXingScannerView.ResultHandler {
    private static final int REQUEST_PHOTO = 100;

    private ZXingScannerView scannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_barcode_capture_main);
        scannerView = (ZXingScannerView) findViewById(R.id.capture_scanner_view);
        findViewById(R.id.capture_main_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.capture_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoManager.openPhoto(CaptureActivity.this, REQUEST_PHOTO);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The handler is set before startCamera on every resume, including after returning from
        // the photo picker.
        scannerView.setResultHandler(this);
        scannerView.startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        scannerView.stopCamera();
    }

    @Override
    public void handleResult(Result result) {
        Intent data = new Intent();
        // Recoding first lets a code whose Chinese text was read as Latin-1 come back readable.
        // Plain ASCII text passes unchanged.
        data.putExtra("CaptureActivity.BARCODE", PhotoRecode.recode(result.getText()));
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one with no data, is ignored and the screen stays open.
        if (requestCode == REQUEST_PHOTO && resultCode == RESULT_OK && data != null) {
            PhotoManager.dealPhoto(this, data);
        }
    }
}
