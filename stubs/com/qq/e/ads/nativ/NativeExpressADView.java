// Stand-in for Tencent GDT SDK's com.qq.e.ads.nativ.NativeExpressADView: a plain template ad (text and a close mark).
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.pi.AdData;

public class NativeExpressADView extends FrameLayout implements View.OnClickListener {
    private NativeExpressAD.NativeExpressADListener listener;
    private final TextView closeView;
    private boolean exposed;

    NativeExpressADView(Context context, ADSize size, String appId, String posId, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
        setLayoutParams(new LayoutParams(size.getWidth(), size.getHeight()));
        TextView textView = new TextView(context);
        textView.setText("GDT stub ad " + posId + "\nappId=" + appId);
        addView(textView);
        closeView = new TextView(context);
        closeView.setText("×");
        addView(closeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setOnClickListener(this);
        closeView.setOnClickListener(this);
    }

    public void render() {
        // Draws nothing and always posts onRenderSuccess, so onRenderFail never fires here, unlike
        // GDT's template rendering, which can fail.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRenderSuccess(NativeExpressADView.this);
                }
            }
        });
    }

    public AdData getBoundData() {
        return new AdData() {
            @Override
            public int getECPM() {
                return -1;
            }
        };
    }

    public void destroy() {
        removeAllViews();
        listener = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!exposed && listener != null) {
            exposed = true;
            listener.onADExposure(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        if (v == closeView) {
            listener.onADClosed(this);
        } else {
            listener.onADClicked(this);
        }
    }
}
