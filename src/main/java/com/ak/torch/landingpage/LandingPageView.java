/*
 * Hosts an ad landing page: a RelativeLayout holding a WebView, a thin progress bar above it and a
 * bottom bar of back, forward, close and reload buttons. The constructor builds the views, sets
 * icons from embedded Base64 images and wires WebView and button listeners, each handed this view.
 * Loading, failure and lifecycle calls report numbered TrackingEvents through the ad bean fetched
 * lazily from AdBeanCache by adKey, and each report is skipped when no bean is found. The State
 * object tracks load status and whether the one-time load-finished callback may still run; close()
 * tears everything down and broadcasts that the page closed.
 */
package com.ak.torch.landingpage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ak.base.app.AppContext;
import com.ak.base.log.Logger2;
import com.calteno.base.utils.BuildUtil;
import com.calteno.base.utils.DimenUtils;
import com.calteno.base.utils.ScreenUtils;
import com.ak.torch.base.bean.BaseAdBean;
import com.ak.torch.core.cache.AdBeanCache;
import com.ak.torch.core.report.TrackingEvent;

import java.lang.ref.WeakReference;

/**
 * [视图容器]
 */
public final class LandingPageView extends RelativeLayout {
    /**
     * Base64 image data for the back button, applied in the constructor through
     * DimenUtils.setBase64Image; the next three fields feed the forward, close and reload buttons
     * the same way.
     */
    private static String backIconBase64 = "iVBORw0KGgoAAAANSUhEUgAAACgAAAAoCAYAAACM/rhtAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAAAyhpVFh0WE1MOmNvbS5hZG9iZS54bXAAAAAAADw/eHBhY2tldCBiZWdpbj0i77u/IiBpZD0iVzVNME1wQ2VoaUh6cmVTek5UY3prYzlkIj8+IDx4OnhtcG1ldGEgeG1sbnM6eD0iYWRvYmU6bnM6bWV0YS8iIHg6eG1wdGs9IkFkb2JlIFhNUCBDb3JlIDUuNS1jMDIxIDc5LjE1NTc3MiwgMjAxNC8wMS8xMy0xOTo0NDowMCAgICAgICAgIj4gPHJkZjpSREYgeG1sbnM6cmRmPSJodHRwOi8vd3d3LnczLm9yZy8xOTk5LzAyLzIyLXJkZi1zeW50YXgtbnMjIj4gPHJkZjpEZXNjcmlwdGlvbiByZGY6YWJvdXQ9IiIgeG1sbnM6eG1wPSJodHRwOi8vbnMuYWRvYmUuY29tL3hhcC8xLjAvIiB4bWxuczp4bXBNTT0iaHR0cDovL25zLmFkb2JlLmNvbS94YXAvMS4wL21tLyIgeG1sbnM6c3RSZWY9Imh0dHA6Ly9ucy5hZG9iZS5jb20veGFwLzEuMC9zVHlwZS9SZXNvdXJjZVJlZiMiIHhtcDpDcmVhdG9yVG9vbD0iQWRvYmUgUGhvdG9zaG9wIENDIDIwMTQgKE1hY2ludG9zaCkiIHhtcE1NOkluc3RhbmNlSUQ9InhtcC5paWQ6ODA1RUY0MjI4NDM1MTFFNTgwNkJDNDk0MzBBMTEwMUYiIHhtcE1NOkRvY3VtZW50SUQ9InhtcC5kaWQ6M0E1MDBEQkU4NDYxMTFFNTgwNkJDNDk0MzBBMTEwMUYiPiA8eG1wTU06RGVyaXZlZEZyb20gc3RSZWY6aW5zdGFuY2VJRD0ieG1wLmlpZDo4MDVFRjQyMDg0MzUxMUU1ODA2QkM0OTQzMEExMTAxRiIgc3RSZWY6ZG9jdW1lbnRJRD0ieG1wLmRpZDo4MDVFRjQyMTg0MzUxMUU1ODA2QkM0OTQzMEExMTAxRiIvPiA8L3JkZjpEZXNjcmlwdGlvbj4gPC9yZGY6UkRGPiA8L3g6eG1wbWV0YT4gPD94cGFja2V0IGVuZD0iciI/PjuPE6QAAAIaSURBVHjazJi9S5tRFIcTyShubiLu4h+gVKuSaKNYoyLoUoVqsndzEdxcO0YH66IoYqLEUtuqUEVt96J0KTjrZhX8Sp9LT8vry70UNXrugR8H3pO8PDmXnI8bLRaLEZ+tLOK5eQ8Ye+gLMpmMcePoNWpGP+/y/Ww2++gZTKMJVI2+ohpvjpjsjZokBB5VSgar1AGBG8FNWUIb6FwVELhh3LQltIDi6EQNELgh3IwltIQGVMsMcK9w7yyhHOpXrYPADeJmLaFV1KtaqIEzRzfngOtW7SQCN28JFSiyjwr3X0Dg+h1wH4DrUu3FwPXhFi2hdeCSqsMCcCkpG2H7BNwL1WkGuG4pG2FbAa5NddwC7iUu7zjWlMa4Ff07UQPXgVtzfO47ukIVT8j2i6TUxQQuHZpKwlarPVEPeThMnwYBW9BnzwDL/438nPUFLsFRm1mu1fLh9+itTM3RJwK8vPUnCfyTNyWjQTtC7fyQQ8dOcm+7807CF0wGt0KPTeYOgOnxYu0UyC+W0LJ0Gf29GMjnDsicdBv9xV0gty2hPJCdXtwsANnkgCxI99G/+hDIHUvItMakOqBANuL2HTUyrg4okPW4Pduc6CjwKov7M7TruFFoUQckizcC+c0SNl0ooZ1BA2n6Y70D8qN0Hj3AQCZtkJPoWB0wANmAfsijN2gMnZUKMFaCd1xH/tysNjt26NLsJL6a95fovwUYAGiaotGME5WGAAAAAElFTkSuQmCC";
    private static String forwardIconBase64 = "iVBORw0KGgoAAAANSUhEUgAAACgAAAAoCAYAAACM/rhtAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAAAyhpVFh0WE1MOmNvbS5hZG9iZS54bXAAAAAAADw/eHBhY2tldCBiZWdpbj0i77u/IiBpZD0iVzVNME1wQ2VoaUh6cmVTek5UY3prYzlkIj8+IDx4OnhtcG1ldGEgeG1sbnM6eD0iYWRvYmU6bnM6bWV0YS8iIHg6eG1wdGs9IkFkb2JlIFhNUCBDb3JlIDUuNS1jMDIxIDc5LjE1NTc3MiwgMjAxNC8wMS8xMy0xOTo0NDowMCAgICAgICAgIj4gPHJkZjpSREYgeG1sbnM6cmRmPSJodHRwOi8vd3d3LnczLm9yZy8xOTk5LzAyLzIyLXJkZi1zeW50YXgtbnMjIj4gPHJkZjpEZXNjcmlwdGlvbiByZGY6YWJvdXQ9IiIgeG1sbnM6eG1wPSJodHRwOi8vbnMuYWRvYmUuY29tL3hhcC8xLjAvIiB4bWxuczp4bXBNTT0iaHR0cDovL25zLmFkb2JlLmNvbS94YXAvMS4wL21tLyIgeG1sbnM6c3RSZWY9Imh0dHA6Ly9ucy5hZG9iZS5jb20veGFwLzEuMC9zVHlwZS9SZXNvdXJjZVJlZiMiIHhtcDpDcmVhdG9yVG9vbD0iQWRvYmUgUGhvdG9zaG9wIENDIDIwMTQgKE1hY2ludG9zaCkiIHhtcE1NOkluc3RhbmNlSUQ9InhtcC5paWQ6ODA1RUY0MUU4NDM1MTFFNTgwNkJDNDk0MzBBMTEwMUYiIHhtcE1NOkRvY3VtZW50SUQ9InhtcC5kaWQ6ODA1RUY0MUY4NDM1MTFFNTgwNkJDNDk0MzBBMTEwMUYiPiA8eG1wTU06RGVyaXZlZEZyb20gc3RSZWY6aW5zdGFuY2VJRD0ieG1wLmlpZDo4MDVFRjQxQzg0MzUxMUU1ODA2QkM0OTQzMEExMTAxRiIgc3RSZWY6ZG9jdW1lbnRJRD0ieG1wLmRpZDo4MDVFRjQxRDg0MzUxMUU1ODA2QkM0OTQzMEExMTAxRiIvPiA8L3JkZjpEZXNjcmlwdGlvbj4gPC9yZGY6UkRGPiA8L3g6eG1wbWV0YT4gPD94cGFja2V0IGVuZD0iciI/PqiiMaUAAAIKSURBVHja7Jg5S0NBFIUTURtFEEVcUcGldosItlpo4c+IoESMYsREjWiC4hLBQtJY+C/EWgW3xkaQKCGYuOBWCmo8AxMZhnnkZXnv3cILH4TzyHCY5d47Y08mkzbKUWAjHuQNFuY6gNPpVMnXIAKG0/0/HA6bOoNF4Ai0gyGwa/kMClEMrkCboI2CbzBOYQ/+gAOFPgZ2KBj8Ai7gVXxjM7hN5RQHwbxCnwBbVNLMCvAr9EmwQSUPLnHkmAKrVBK1n8+mHB69Js2oJGw/BrI1aVap84E1lUlUogCVWjwL1hX6HEz6qTQLM2BToS9qmbSim5kGy3pNWtVuLYCQhkmfKNhZRw1xH7/7TTT4CT5Ar8Z3L9qwoGjwEr87iPWqIZh0p5b4hWAz7RL3YAMxc3HQLDasblBnsoEB3uGovnVieR//9qABdxI9cQz6JC0BumAuYUTLrzfYfeUClChmziGasyIPtoJzhbkHbu7eyEtTumjh5kol/Zkva9zKUsdO5Ckoy8ScWQabwBkol3R2SntgLmZlu9XIzVVI+hMvc1EzL+5y1PNlrZR0VrW6QczKlr+Wp5IqSX9le06vOaMM1miYS81cNJPBCgxKJdWS/sbyHLjLdMB8Px6dKPbcOzut4JbC24xHYY4tayTbQfP9urUHBgXNkYs5o9LMIRjhJ/Ym18Hs/6/8OcavAAMAjwWGGlD/V14AAAAASUVORK5CYII=";
    private static String closeIconBase64 = "iVBORw0KGgoAAAANSUhEUgAAACgAAAAoCAYAAACM/rhtAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAAAyhpVFh0WE1MOmNvbS5hZG9iZS54bXAAAAAAADw/eHBhY2tldCBiZWdpbj0i77u/IiBpZD0iVzVNME1wQ2VoaUh6cmVTek5UY3prYzlkIj8+IDx4OnhtcG1ldGEgeG1sbnM6eD0iYWRvYmU6bnM6bWV0YS8iIHg6eG1wdGs9IkFkb2JlIFhNUCBDb3JlIDUuNS1jMDIxIDc5LjE1NTc3MiwgMjAxNC8wMS8xMy0xOTo0NDowMCAgICAgICAgIj4gPHJkZjpSREYgeG1sbnM6cmRmPSJodHRwOi8vd3d3LnczLm9yZy8xOTk5LzAyLzIyLXJkZi1zeW50YXgtbnMjIj4gPHJkZjpEZXNjcmlwdGlvbiByZGY6YWJvdXQ9IiIgeG1sbnM6eG1wPSJodHRwOi8vbnMuYWRvYmUuY29tL3hhcC8xLjAvIiB4bWxuczp4bXBNTT0iaHR0cDovL25zLmFkb2JlLmNvbS94YXAvMS4wL21tLyIgeG1sbnM6c3RSZWY9Imh0dHA6Ly9ucy5hZG9iZS5jb20veGFwLzEuMC9zVHlwZS9SZXNvdXJjZVJlZiMiIHhtcDpDcmVhdG9yVG9vbD0iQWRvYmUgUGhvdG9zaG9wIENDIDIwMTQgKE1hY2ludG9zaCkiIHhtcE1NOkluc3RhbmNlSUQ9InhtcC5paWQ6M0E1MDBEQzE4NDYxMTFFNTgwNkJDNDk0MzBBMTEwMUYiIHhtcE1NOkRvY3VtZW50SUQ9InhtcC5kaWQ6M0E1MDBEQzI4NDYxMTFFNTgwNkJDNDk0MzBBMTEwMUYiPiA8eG1wTU06RGVyaXZlZEZyb20gc3RSZWY6aW5zdGFuY2VJRD0ieG1wLmlpZDozQTUwMERCRjg0NjExMUU1ODA2QkM0OTQzMEExMTAxRiIgc3RSZWY6ZG9jdW1lbnRJRD0ieG1wLmRpZDozQTUwMERDMDg0NjExMUU1ODA2QkM0OTQzMEExMTAxRiIvPiA8L3JkZjpEZXNjcmlwdGlvbj4gPC9yZGY6UkRGPiA8L3g6eG1wbWV0YT4gPD94cGFja2V0IGVuZD0iciI/PrzZHrwAAAMQSURBVHja7JjbS1VBFIePZhmSYKEpSVJZpg8RBWF0TCrsIgldUEQrLCIOIfQHRA9R9CcYnejFoqCILpRd6IaC0FNZEQSVRZSQXYzqIYo6fQPrwDTs7Z59nF0SZ8HH7Jk9s89vz9ktxsPYPv0xfGeZMdmBcmVubKfTs5nh0N1GYsOcFa6rMhBP3rYT6tQOoBdNWlpBDgGK0dbIeJDq2/RX6nM+GS2q3MRsR0Hc8vUw1bPQJkNKydRs4LHg0YWn3F2XCJZqT7xUcmWwYrKLS07HxTs5O3YHwNaaxqFqsLntMx4eHrW/eTumnEvFzbJS2XJYCsBgM+a7l0sdmVbQU2Id+x3OYQoxo98UjeLJqMnR/I1hwbFgAvdzTP9YHNhrlpSeQJ8Q9tXCxHqNxf3Z/nRK0r+mA2c3z+hDJkVs3Z9OKm6M1trPmeyGz+I3f96CwQf2yD+hCJ7P9zF94BOs73yL1Cz8qKhqCj5J1LcqYPUxpRbYeB4VAXZ0gv0CBIK2XskM4hRnoqAOmJBYGjfoA6aEOlcmJmEbCfu6AHyEMwOk0fkuRfjaWGe7h9Vt5vF3bj+wT2rJqdHb5j/gf7ZfNw/L6mRIANY8Tk3X2YIu58t74Y7eh8vCQGGdmr1eQF9ymwDxcIfmCBqs5sCUw9nLcXqhTfQ/fWv7GqvnVv3tYfnz9HRsFx0gEBLH/j21bnAigCMlllmBDn3w9tCa0jGFhvnWhM2stmYHwD/1H8v2zkF1I9ufCrEQUPBRGrDb5FpH8vRspHjQ68qvQfmxn5cz0pQSwAOR6NArFXxHypKN7gHdGBsgH7l7zlakrHbmfJuKEvuFuJpu2zzbfwOr5r0e9uGSBjNH9n/ZQkKOTbNT71iGFufLCyYwOvqtk9+8U/Q9SyDI5qYRqrDyjjRV1ZRpF4FWT7F1xR5wYDqJ/rAgAQAWkNOsEnEGwBwCoS5ZOvcAAAAASUVORK5CYII=";
    private static String reloadIconBase64 = "iVBORw0KGgoAAAANSUhEUgAAACgAAAAoCAYAAACM/rhtAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAAAyhpVFh0WE1MOmNvbS5hZG9iZS54bXAAAAAAADw/eHBhY2tldCBiZWdpbj0i77u/IiBpZD0iVzVNME1wQ2VoaUh6cmVTek5UY3prYzlkIj8+IDx4OnhtcG1ldGEgeG1sbnM6eD0iYWRvYmU6bnM6bWV0YS8iIHg6eG1wdGs9IkFkb2JlIFhNUCBDb3JlIDUuNS1jMDIxIDc5LjE1NTc3MiwgMjAxNC8wMS8xMy0xOTo0NDowMCAgICAgICAgIj4gPHJkZjpSREYgeG1sbnM6cmRmPSJodHRwOi8vd3d3LnczLm9yZy8xOTk5LzAyLzIyLXJkZi1zeW50YXgtbnMjIj4gPHJkZjpEZXNjcmlwdGlvbiByZGY6YWJvdXQ9IiIgeG1sbnM6eG1wPSJodHRwOi8vbnMuYWRvYmUuY29tL3hhcC8xLjAvIiB4bWxuczp4bXBNTT0iaHR0cDovL25zLmFkb2JlLmNvbS94YXAvMS4wL21tLyIgeG1sbnM6c3RSZWY9Imh0dHA6Ly9ucy5hZG9iZS5jb20veGFwLzEuMC9zVHlwZS9SZXNvdXJjZVJlZiMiIHhtcDpDcmVhdG9yVG9vbD0iQWRvYmUgUGhvdG9zaG9wIENDIDIwMTQgKE1hY2ludG9zaCkiIHhtcE1NOkluc3RhbmNlSUQ9InhtcC5paWQ6ODA1RUY0MUE4NDM1MTFFNTgwNkJDNDk0MzBBMTEwMUYiIHhtcE1NOkRvY3VtZW50SUQ9InhtcC5kaWQ6ODA1RUY0MUI4NDM1MTFFNTgwNkJDNDk0MzBBMTEwMUYiPiA8eG1wTU06RGVyaXZlZEZyb20gc3RSZWY6aW5zdGFuY2VJRD0ieG1wLmlpZDo4MDVFRjQxODg0MzUxMUU1ODA2QkM0OTQzMEExMTAxRiIgc3RSZWY6ZG9jdW1lbnRJRD0ieG1wLmRpZDo4MDVFRjQxOTg0MzUxMUU1ODA2QkM0OTQzMEExMTAxRiIvPiA8L3JkZjpEZXNjcmlwdGlvbj4gPC9yZGY6UkRGPiA8L3g6eG1wbWV0YT4gPD94cGFja2V0IGVuZD0iciI/Pias3kQAAAJeSURBVHjazJhLLwNRFMe1sZFo2dsQyoqFx9pS7Il6P4IKCxILNjZ2iMQGqVeF1vMD+AASC9omEmtlK0FCYmNR/5EjmRz3Vu+9QyuZm/xzO6czc38598w5Z8aTTqcL8nl4C/J8uIAuYK5HYaY/Q6FQGaYlaCocDj9IzjFZfx4K4N6dyh7EwuWYziHr4gscFzvsnGFoDgri3is6W3wIVdDvSiiBG/kdhNu0HU/qAE5DT7bjaugSkCWGcIMMzhpryoCIiwtMDdCzzVxDkLqeHIB2vi8VntB6inHhHaZGgSfjgPQpwg1BEWZbxxpjRmkGN7gVQAYI0q+wrdscDhp3JA8CMiXY7s+YhH6KyV7Btm5mA6eUqGm7G5gnrZiMQ7IU1A/tMdsGNPorlYQ82cQgq6Ak5BPA7TLblpVif7XUZYpJqMi2rSK4kT+pxRli8oxia88JOKNmQRKTzdAqOzWiC2fczdg8eSX4+x1apPyX03bL8mRUYH+DZvKhHwxCywK7lR+vIX/OAFFJuqjrkfWVdfR0+/4cEHBWnxhj5gWoFnpkKehK15NeTbh2TAfMvA/NQjeUJ791QVmURXNAwHVgOmFmK+/1sQdHtSyaAxLcETNHqazx8VUWH1lZTKjEpFcBrk0At09lTTZuBbW7mjxZ4hggwZ1yzyFR92VxeaZWzW8MKIE7BFyvYjKvl3TmxdqAErgY4Lo0K06jIAUlsU6pznvxlADuAHA9Brk9JWnVkjoebGXHx4Drdqh285is0HntbKEy9koPRNDBrwpfkPfQC9QiO9HjfmF1AV3Afw74IcAA0n+/84karWcAAAAASUVORK5CYII=";

    // 标记状态
    private boolean closed;

    /**
     * Mutable load state, reachable from other classes in this package through the package-private
     * state field. status starts at 1, loadUrl sets 2 and failLoading sets 4; ready is cleared by
     * failLoading so its callback runs at most once until reset() restores both values.
     */
    final class State {
        int status;
        boolean ready;

        State() {
            status = 1;
            ready = true;
        }

        /**
         * Restores the same values the State constructor sets; onDestroy calls it, which rearms
         * the one-time callback in failLoading.
         */
        public final void reset() {
            status = 1;
            ready = true;
        }
    }


    /**
     * Lets onResume skip its timing and report on the first resume and act only on later ones.
     */
    private boolean firstResume = true;

    // 上报事件131
    static void reportLoadInfo(LandingPageView pageView, String url, int hasGesture, int isRedirect) {
        // Sends the current value of currentUrl together with the new url and the gesture and
        // redirect flags exactly as the caller passes them; currentUrl is only read here, not
        // updated.
        if (pageView.getAdBean() != null) {
            new TrackingEvent(pageView.getAdBean().getTkBean(), 131, 0, 0).setClickInfo(pageView.currentUrl, url, hasGesture, isRedirect).report();
        }
    }

    // 状态切换为4，首次切换时执行回调
    static void failLoading(LandingPageView pageView) {
        // Without an ad bean the state is left untouched. The callback is built on every call but
        // only run when status was not yet 4 and ready is still true; two failures in a row set
        // status 4 once and run the callback once, and only a later reset() allows another run.
        if (pageView.getAdBean() != null) {
            State pageState = pageView.state;
            Callback callback = new LoadFinishedCallback(pageView);
            if (pageState.status != 4) {
                pageState.status = 4;
                if (pageState.ready) {
                    pageState.ready = false;
                    callback.run();
                }
            }
        }
    }

    // 上报事件130
    static void reportPageInfo(LandingPageView pageView) {
        // Reports currentUrl and previousUrl as they stand at call time; neither is assigned in
        // this class, so the report reflects whatever other code in the package last stored.
        if (pageView.getAdBean() != null) {
            new TrackingEvent(pageView.getAdBean().getTkBean(), 130, 0, 0).setUrlInfo(pageView.currentUrl, pageView.previousUrl).report();
        }
    }

    /**
     * The super view is built on the application context, so getContext() and every child view use
     * it, while the caller's context is held only weakly so close() can later finish it if it is
     * an Activity. Each of the three try blocks logs and swallows its own exception, so a failure
     * in one does not stop the next.
     */
    public LandingPageView(Context context, String adKey) {
        super(context.getApplicationContext());

        contextRef = new WeakReference<>(context);
        this.adKey = adKey;
        state = new State();
        state.reset();

        try {
            RelativeLayout layout = new RelativeLayout(getContext());
            progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
            // Id 1 is what the BELOW rule on the WebView's params refers to, placing the page
            // under the progress bar.
            progressBar.setId(1);
            double density = ScreenUtils.getDensity();
            // Heights scale with screen density: at density 3.0 the progress bar is (int)(3.0*5) =
            // 15 px tall and the nav bar (int)(3.0*40) = 120 px.
            RelativeLayout.LayoutParams progressParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (density * 5));
            progressParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            int navBarHeight = (int) (density * 40);
            webView = new LandingWebView(getContext());
            RelativeLayout.LayoutParams webviewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // A bottom margin equal to the nav bar height keeps the page clear of the nav bar,
            // which is aligned to the parent bottom.
            webviewParams.bottomMargin = navBarHeight;
            webviewParams.addRule(BELOW, 1);
            layout.addView(webView, webviewParams);
            // Added after the WebView, so within the RelativeLayout the progress bar is drawn on
            // top of it.
            layout.addView(progressBar, progressParams);
            LinearLayout navBar = new LinearLayout(getContext());
            RelativeLayout.LayoutParams navBarParams = new LayoutParams(LayoutParams.MATCH_PARENT, navBarHeight);
            navBar.setOrientation(LinearLayout.HORIZONTAL);
            navBar.setBackgroundColor(Color.parseColor("#EAEAEC"));
            navBar.setGravity(Gravity.CENTER_VERTICAL);
            navBarParams.addRule(ALIGN_PARENT_BOTTOM);
            // 设置后退按钮
            backButton = new ImageView(getContext());
            // Padding and margins here are plain pixels, not scaled by density; back gets 40 px
            // left padding and a 40 px right margin, forward gets 40 px right padding and no
            // margin.
            addIconToLayout(navBar, backButton, navBarHeight, 40, 20, 40);
            // 设置前进按钮
            forwardButton = new ImageView(getContext());
            addIconToLayout(navBar, forwardButton, navBarHeight, 20, 40, 0);
            // 导航栏内增加空占位
            View placeholder = new View(getContext());
            // Weight 1 lets this empty view take all spare width, pushing close and reload to the
            // right end of the bar.
            LinearLayout.LayoutParams placeholderParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            placeholderParams.weight = 1f;
            navBar.addView(placeholder, placeholderParams);
            // 设置关闭按钮
            closeButton = new ImageView(getContext());
            addIconToLayout(navBar, closeButton, navBarHeight, 40, 20, 40);
            // 设置刷新按钮
            reloadButton = new ImageView(getContext());
            addIconToLayout(navBar, reloadButton, navBarHeight, 20, 40, 0);
            // 设置导航栏
            layout.addView(navBar, navBarParams);
            // 设置整体视图
            addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            // 设置按钮图标
            try {
                // A failure setting any icon is caught here, so the nav button update below still
                // runs.
                DimenUtils.setBase64Image(backIconBase64, backButton);
                DimenUtils.setBase64Image(forwardIconBase64, forwardButton);
                DimenUtils.setBase64Image(closeIconBase64, closeButton);
                DimenUtils.setBase64Image(reloadIconBase64, reloadButton);
            } catch (Exception e1) {
                Logger2.logError(e1);
            }
            // Hides back and forward at once, since a new WebView has no history yet.
            updateNavButtons();
        } catch (Exception ex) {
            Logger2.logError(ex);
        }

        // 注册WebView事件
        try {
            // A wide viewport with overview mode fits the page width to the screen; zoom controls
            // stay off.
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setBuiltInZoomControls(false);
            webView.setWebChromeClient(new LandingChromeClient(this));
            webView.setWebViewClient(new LandingWebViewClient(this));
            webView.setOnKeyListener(new LandingKeyListener(this));
            webView.setDownloadListener(new LandingDownloadListener(this));
        } catch (Exception ex) {
            Logger2.logError(ex);
        }

        // 设置按钮点击
        try {
            closeButton.setOnClickListener(new CloseClickListener(this));
            reloadButton.setOnClickListener(new ReloadClickListener(this));
            backButton.setOnClickListener(new BackClickListener(this));
            forwardButton.setOnClickListener(new ForwardClickListener(this));
        } catch (Exception ex) {
            Logger2.logError(ex);
        }
    }


    /**
     * Gives each icon a square box sized to the bar: minimum and maximum size both equal
     * navHeight, and FIT_CENTER scales the image inside the padding. With navHeight 120 and 20 px
     * top and bottom padding, the image gets about 80 px of height.
     */
    private static void addIconToLayout(LinearLayout linearLayout, ImageView imageView, int navHeight, int padLeft, int padRight, int margin) {
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setMinimumWidth(navHeight);
        imageView.setMinimumHeight(navHeight);
        imageView.setMaxWidth(navHeight);
        imageView.setMaxHeight(navHeight);
        imageView.setPadding(padLeft, 20, padRight, 20);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.rightMargin = margin;
        linearLayout.addView(imageView, params);
    }


    /**
     * Package-private and not assigned in this class; events 130, 131, 132, 133 and 134 read it.
     */
    String currentUrl;
    /**
     * Filled by getAdBean() once the cache returns a bean, then reused.
     */
    private BaseAdBean adBean;

    // 关联View
    LandingWebView webView;
    ProgressBar progressBar;
    private ImageView backButton;
    private ImageView forwardButton;
    private ImageView closeButton;
    private ImageView reloadButton;

    // 标记数据
    State state;
    /**
     * Key into AdBeanCache and the value broadcast on close; null or empty means no ad bean and so
     * no reports.
     */
    String adKey;

    // 上下文
    private WeakReference<Context> contextRef;

    // 开始时间
    long startTime;
    /**
     * Sent alongside currentUrl in event 130; not assigned in this class.
     */
    String previousUrl;

    /**
     * Mirrors WebView history: each button is shown and enabled only when that direction is
     * possible. INVISIBLE rather than GONE keeps its space in the bar, so the other icons do not
     * shift. Returns quietly if construction left any needed view null; close and reload are never
     * touched.
     */
    final void updateNavButtons() {
        try {
            if (webView == null || backButton == null || forwardButton == null) {
                return;
            }

            boolean forward = webView.canGoForward();
            forwardButton.setVisibility(forward ? View.VISIBLE : View.INVISIBLE);
            forwardButton.setEnabled(forward);

            boolean back = webView.canGoBack();
            backButton.setVisibility(back ? View.VISIBLE : View.INVISIBLE);
            backButton.setEnabled(back);
        } catch (Exception e) {
            Logger2.logError(e);
        }
    }

    /**
     * Starts the load and sets status 2 before the ad bean check, so status changes even without a
     * bean; with a bean, event 92 is reported and then the ad content's onLandingPageLoad is
     * called.
     */
    public final void loadUrl(String url) {
        try {
            webView.loadUrl(url);
            state.status = 2;
            if (getAdBean() == null)
                return;

            // 上报
            new TrackingEvent(getAdBean().getTkBean(), 92, 0, 0).report();

            getAdBean().getAdContent().onLandingPageLoad();
        } catch (Exception e) {
            Logger2.logError(e);
        }
    }


    /**
     * Steps back through WebView history while possible; only from the first history entry does
     * the back action close the whole landing page.
     */
    public final void onBack() {
        try {
            if (webView == null)
                return;

            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                close();
            }
        } catch (Exception e) {
            Logger2.logError(e);
        }
    }

    /**
     * Only the release of the back key is consumed and routed to onBack; its press and every other
     * key go to normal dispatch, so one back press runs onBack once.
     */
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            onBack();
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    public final void close() {
        // Set before the try block so that even if teardown throws, later onPause calls stop
        // reporting.
        closed = true;

        try {
            // The WebView is released and blanked before the view tree is detached, and destroy()
            // follows the broadcast; any exception skips all remaining steps and is only logged.
            BuildUtil.releaseWebView(webView);
            webView.loadUrl("about:blank");

            // 销毁整体视图
            ViewParent viewParent = getParent();
            if (viewParent instanceof ViewGroup) {
                ((ViewGroup) viewParent).removeView(this);
            }
            removeAllViews();


            // 广播落地页已关闭
            Intent intent = new Intent("torch.intent.action.INNER_CLOSED");
            // A null or empty adKey is sent as an empty string, so receivers always get a non-null
            // extra; the host package name is added so receivers can tell senders apart.
            intent.putExtra("key_adbean", (TextUtils.isEmpty(adKey) ? "" : adKey));
            intent.putExtra("key_package_name", AppContext.getContext().getPackageName());
            AppContext.getContext().sendBroadcast(intent);

            // 销毁WebView
            webView.destroy();

            // Only a context that is still referenced and is an Activity gets finished; any other
            // context, or a cleared reference, leaves the host alone.
            if (contextRef != null && contextRef.get() != null && contextRef.get() instanceof Activity) {
                Activity activity = (Activity) contextRef.get();
                if (activity != null) {
                    activity.finish();
                }
            }
        } catch (Exception e) {
            Logger2.logError(e);
        }
    }


    /**
     * Looks the bean up lazily and keeps it once found; while the cache returns null, each call
     * tries again. With an empty key it always returns null, which disables every TrackingEvent in
     * this class.
     */
    public final BaseAdBean getAdBean() {
        if (adBean == null && !TextUtils.isEmpty(adKey)) {
            adBean = AdBeanCache.get(adKey);
        }

        return adBean;
    }

    public final void onDestroy() {
        // Resets state first, so status and ready return to 1 and true, then reports event 134
        // with currentUrl and startTime.
        state.reset();
        if (getAdBean() != null) {
            new TrackingEvent(getAdBean().getTkBean(), 134, 0, 0).setBeginTime(currentUrl, startTime).report();
        }
    }


    public final void onResume() {
        // The first call only clears firstResume; each later call restarts startTime at the
        // current time and reports event 133 with -1 as its begin time.
        if (!firstResume) {
            startTime = System.currentTimeMillis();
            if (getAdBean() != null) {
                new TrackingEvent(getAdBean().getTkBean(), 133, 0, 0).setBeginTime(currentUrl, -1L).report();
            }
        }

        firstResume = false;
    }

    public final void onPause() {
        // 如果LandingPage已经被关闭掉，则不记录Pause的事件
        if (!closed && getAdBean() != null) {
            new TrackingEvent(getAdBean().getTkBean(), 132, 0, 0).setBeginTime(currentUrl, startTime).report();
        }
    }

    /**
     * Single-method action; failLoading runs one at most once per state reset.
     */
    interface Callback {
        void run();
    }
}
