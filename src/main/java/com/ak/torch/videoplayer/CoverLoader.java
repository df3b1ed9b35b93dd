/*
 * Loads a cover image for the player's ad and shows it on the control view. loadCover reads the
 * cover URL from the ad content and picks one of three sources. A file URL is decoded at once. An
 * http or https URL goes to the shared FileDownloader, which later calls onCompleted or onFailed.
 * With no URL, a cover path goes to CoverFetcher, which calls onCoverCaptured or
 * onCoverCaptureFail. The decoded bitmap is kept in coverBitmap, which showCover displays and
 * release recycles before cancelling the ad's download.
 */
package com.ak.torch.videoplayer;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;

import com.ak.base.log.Logger2;
import com.ak.torch.base.ad.AdPresenter;
import com.ak.torch.base.config.PathConfig;
import com.ak.torch.base.download.DownloadCallback;
import com.ak.torch.base.download.FileDownloader;
import com.ak.torch.videoplayer.player.BaseVideoPlayer;
import com.ak.torch.videoplayer.cover.CoverFetcher;
import com.ak.torch.videoplayer.util.BitmapHelper;
import com.ak.torch.videoplayer.view.ControlView;

import java.io.File;

import org.json.JSONObject;

public final class CoverLoader implements DownloadCallback, CoverFetcher.Callback {
    private Bitmap coverBitmap = null;

    private BaseVideoPlayer player;
    /**
     * The target size is saved by loadCover so that a download finishing later is decoded at the
     * same size.
     */
    private int width = 0;
    private int height = 0;

    public CoverLoader(BaseVideoPlayer player) {
        this.player = player;
    }

    /**
     * 加载封面
     */
    public final void loadCover(int width, int height) {

        this.width = width;
        this.height = height;

        AdPresenter ad = player.getAdData();

        if (ad == null) {
            return;
        }

        JSONObject content = ad.getContent();

        // optString yields an empty string when the key is absent, which sends control to the
        // CoverFetcher branch; a non-empty URL with none of the three prefixes loads nothing.
        String coverUrl = content.optString(VideoKeys.COVER_URL);

        if (!TextUtils.isEmpty(coverUrl)) {
            if (coverUrl.startsWith(VideoKeys.FILE_PREFIX)) {
                coverBitmap = BitmapHelper.getInstance().decodeSampledBitmap(
                        new File(Uri.parse(coverUrl).getPath()),
                        this.width,
                        this.height
                );
                showCover(coverBitmap);
            } else if (coverUrl.startsWith(VideoKeys.HTTP_PREFIX) ||
                    coverUrl.startsWith(VideoKeys.HTTPS_PREFIX)) {
                FileDownloader.getInstance().download(coverUrl, PathConfig.getAdResDir(), "", ad.getKey(), this);
            }

        } else {
            CoverFetcher.load(content.optString(VideoKeys.COVER_PATH), this);
        }
    }

    @Override
    public final void onCompleted(String key, File filePath) {
        AdPresenter ad = player.getAdData();
        if (ad == null) {
            return;
        }

        // The downloader is shared, so only completions keyed to this player's ad count, and a
        // bitmap already present is not replaced. After release, coverBitmap is recycled but still
        // non-null, so a late completion is dropped.
        if (ad.getKey().equals(key)) {
            if (coverBitmap == null) {
                coverBitmap = BitmapHelper.getInstance().decodeSampledBitmap(filePath, width, height);
                showCover(coverBitmap);
            }
        }
    }

    @Override
    public final void onFailed(String key, String errorMsg) {
        AdPresenter ad = player.getAdData();
        if (ad == null) {
            return;
        }

        if (ad.getKey().equals(key)) {
            Logger2.logWarn("cover download fail.\nkey:" + ad.getKey());
        }
    }

    @Override
    public final void onCoverCaptured(Bitmap res) {
        coverBitmap = res;
        showCover(coverBitmap);
    }

    @Override
    public final void onCoverCaptureFail() {
        AdPresenter ad = player.getAdData();
        if (ad == null) {
            return;
        }
        Logger2.logWarn("cover capture fail.\nkey:" + ad.getKey());
    }

    private void showCover(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }

        // A recycled bitmap, such as one already freed by release, cannot be drawn, so it is
        // skipped.
        if (bitmap.isRecycled()) {
            return;
        }

        ControlView controlView = player.getModel().getControlView();

        if (controlView == null) {
            return;
        }
        controlView.setCover(new BitmapDrawable(bitmap));
    }

    /**
     * 取消下载
     */
    public final void release() {

        // The bitmap is recycled even when there is no ad; only the download cancel needs the ad
        // key.
        if (coverBitmap != null) {
            coverBitmap.recycle();
        }

        AdPresenter ad = player.getAdData();
        if (ad == null) {
            return;
        }

        FileDownloader.getInstance().cancel(ad.getKey());
    }
}
