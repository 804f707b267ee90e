/*
 * Main screen where the user takes or picks one image, has its text recognized in one of two
 * modes, and then views, copies, shares, translates or clears the result. The camera, gallery and
 * translate buttons all pass the same gate. If rating is required and not yet given, the rating
 * dialog appears. If the VIP state is active, the action runs. Otherwise a fresh unexpired-payment
 * query and a payment check are sent, and the check's reply may open the payment fragment. Server
 * requests go through LogicManager and reply to mUiHandler, and handleUiMessage dispatches each
 * reply by its WHAT code. The local OCR path posts its text to that handler under the same code as
 * the upload path. bodMode is shared state read by recognition, result styling, history saving and
 * translation.
 */
package com.ixrenia.bodrecognition.activity;

import app.common.core.ocr.OcrUtils;
import app.common.core.engine.ImageCompressEngine;
import app.common.core.engine.ImageCropEngine;
import app.common.core.engine.ImageLoaderEngine;
import app.common.core.engine.SandboxFileEngine;
import app.common.core.util.DateUtils;
import app.common.core.util.HistoryStore;
import app.common.core.util.PermissionUtils;
import app.common.core.util.ShareUtils;
import app.common.core.util.UserManager;

import android.animation.ObjectAnimator;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.baidu.mobstat.StatService;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.BottomNavBarStyle;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.luck.picture.lib.style.SelectMainStyle;
import com.luck.picture.lib.style.TitleBarStyle;
import com.ixrenia.bodrecognition.R;
import com.ixrenia.bodrecognition.databinding.ActivityMainBinding;
import com.ixrenia.bodrecognition.fragment.PayFragment;
import com.ixrenia.bodrecognition.logic.GetUnexpiredPayParam;
import com.ixrenia.bodrecognition.logic.PayCheckParam;
import com.ixrenia.bodrecognition.logic.RecogniteLanguageParam;
import com.ixrenia.bodrecognition.logic.UpdateUserVersionParam;
import com.ixrenia.bodrecognition.model.History;
import com.ixrenia.bodrecognition.model.PayCheck;
import com.ixrenia.bodrecognition.model.PayRecord;
import com.ixrenia.bodrecognition.model.User;
import com.ixrenia.bodrecognition.view.ConfirmDialog;
import com.ixrenia.pluto.logic.LogicManager;
import com.ixrenia.pluto.model.Result;
import com.ixrenia.pluto.util.LogUtils;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends BaseActivity {
    private ActivityMainBinding binding;
    private ConfirmDialog exitDialog;
    private ConfirmDialog rateDialog;
    private ConfirmDialog permissionDialog;
    private ImageCropEngine cropEngine;
    private ImageCompressEngine compressEngine;
    private PictureSelectorStyle pictureStyle;
    private BottomSheetDialog shareDialog;
    /**
     * True selects the server upload path with language "bod"; false selects local recognition
     * through OcrUtils. It also chooses the result typeface and the from_language extra passed to
     * translation, and it starts true to match the bod tab selected in bindClickListeners.
     */
    private boolean bodMode = true;
    /**
     * Set only by the success callback in initOcrToken, so it stays false if the token request
     * fails.
     */
    private boolean tokenReady = false;
    /**
     * Codes written to pendingAction just before a payment check so the caller's intent is
     * recorded; 0 means no action is pending.
     */
    private static final int CAMERA_ACTION = 1;
    private static final int GALLERY_ACTION = 2;
    private static final int TRANSLATE_ACTION = 3;
    private int pendingAction = 0;

    private boolean firstLaunch = true;
    /**
     * Set when a recognition starts, so handleUiMessage can keep the scan animation on screen for
     * at least 2000 ms.
     */
    private long recognitionStartTime = 0;

    /**
     * 检查相机访问权限。
     * 如果用户启用“好评一次使用”选项但无法提供评论，则显示评论对话框。
     * 如果用户有权限，则打开相机；否则，刷新支付记录并检查支付状态。
     */
    private void checkCameraAccess() {
        // The rating check comes before the VIP check, so a VIP user who still owes a rating sees
        // the rating dialog instead of the camera.
        if (UserManager.isRatingRequired() && !UserManager.hasRated()) {
            showRateDialog();
        } else if (UserManager.isVipActive()) {
            openCamera();
        } else {
            // Non-VIP path: record the camera as pending and send two independent requests. Their
            // replies come back through handleUiMessage: the payment record updates the expiry
            // time and the pay check may open the payment dialog.
            pendingAction = CAMERA_ACTION;
            loadUnexpiredPayRecord();
            checkPayStatus();
        }
    }

    /**
     * 确保令牌已经准备好。
     * 如果令牌未准备好，则显示一条提示消息。
     *
     * @return 如果令牌准备好则返回true，否则返回false。
     */
    private boolean ensureTokenReady() {
        // Returns the flag unchanged; on false it also shows a long toast, so a caller can use the
        // result directly as a guard.
        if (!tokenReady) {
            Toast.makeText(getApplicationContext(), "token还未成功获取", Toast.LENGTH_LONG).show();
        }
        return tokenReady;
    }

    private void copyResultText() {
        // Reads whatever is in the result field at tap time, including the user's own edits. Empty
        // text copies nothing and shows the text_no_null message instead.
        String text = binding.resultText.getText().toString();
        if (!text.isEmpty()) {
            copyToClipboard(text);
            showToast(getString(R.string.have_copy));
        } else {
            showToast(getString(R.string.text_no_null));
        }
    }

    /**
     * 检查画廊访问权限。
     * 如果已启用好评一次使用并且未接收到评论，显示好评对话框。
     * 如果存在活动支付记录，则打开画廊。
     * 否则，刷新支付记录并检查支付状态。
     */
    private void checkGalleryAccess() {
        // Same three-way gate as checkCameraAccess, ending in the gallery picker or a
        // GALLERY_ACTION payment check.
        if (UserManager.isRatingRequired() && !UserManager.hasRated()) {
            showRateDialog();
        } else if (UserManager.isVipActive()) {
            openGalleryPicker();
        } else {
            pendingAction = GALLERY_ACTION;
            loadUnexpiredPayRecord();
            checkPayStatus();
        }
    }

    private void initOcrToken() {
        // 以License文件方式初始化
        OCR.getInstance(getApplicationContext()).initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken accessToken) {
                tokenReady = true;
            }

            @Override
            public void onError(OCRError error) {
                error.printStackTrace();
                showToast("licence方式获取token失败:" + error.getMessage());
            }
        }, getApplicationContext());
    }

    private void bindClickListeners() {
        // The translate button applies the same rating, VIP and payment gate inline instead of
        // through a helper.
        binding.translateButton.setOnClickListener(v -> {
            if (UserManager.isRatingRequired() && !UserManager.hasRated()) {
                showRateDialog();
            } else if (UserManager.isVipActive()) {
                openTranslate();
            } else {
                pendingAction = TRANSLATE_ACTION;
                loadUnexpiredPayRecord();
                checkPayStatus();
            }
        });

        binding.galleryButton.setOnClickListener(v -> {
            // When PermissionUtils reports that permissions are needed, an explanation dialog is
            // shown first, and only its confirm path reaches the access gate.
            if (PermissionUtils.shouldRequestPermissions(this)) {
                requestPermissionAndOpen(false);
            } else {
                checkGalleryAccess();
            }
        });

        binding.cameraButton.setOnClickListener(v -> {
            if (PermissionUtils.shouldRequestPermissions(this)) {
                requestPermissionAndOpen(true);
            } else {
                checkCameraAccess();
            }
        });

        binding.historyButton.setOnClickListener(v -> startActivity(new Intent(this, HistoryActivity.class)));

        binding.userCenterButton.setOnClickListener(v -> startActivity(new Intent(this, UserCenterActivity.class)));

        // A single tap opens the share sheet and also copies the text, so the clipboard is filled
        // even if the sheet is dismissed.
        binding.copyButton.setOnClickListener(v -> {
            showShareSheet();
            copyResultText();
        });

        binding.bodTab.setOnClickListener(v -> {
            // Each tab toggles only when it is not already the current mode, so repeated taps on
            // one tab never slide the indicator twice.
            if (!bodMode) {
                toggleRecognitionMode();
            }
        });

        binding.hanTab.setOnClickListener(v -> {
            if (bodMode) {
                toggleRecognitionMode();
            }
        });

        // 删除识别结果
        binding.deleteButton.setOnClickListener(v -> {
            // The buttons and preview hide at once, but the text itself is cleared and hidden only
            // when the exit animation ends, so it stays visible while animating out.
            binding.deleteButton.setVisibility(View.GONE);
            binding.copyButton.setVisibility(View.GONE);
            binding.previewImage.setVisibility(View.GONE);

            Animation exitAnim = AnimationUtils.loadAnimation(this, R.anim.anim_scan_result_exit);
            exitAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // 动画播放完毕后清空并隐藏识别结果
                    binding.resultText.setText("");
                    binding.resultText.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            // Focus is dropped before the exit animation, so the cursor does not remain in a field
            // that is about to disappear.
            binding.resultText.clearFocus();
            binding.resultText.startAnimation(exitAnim);
        });

        // applyPickerStyle, openGalleryPicker and openCamera all use this object, so it must
        // exist before any picker opens.
        pictureStyle = new PictureSelectorStyle();

        // Marks the bod tab selected at startup to match bodMode's initial true value.
        binding.bodTab.setSelected(true);
        firstLaunch = false;
    }

    private void toggleRecognitionMode() {
        RelativeLayout indicator = binding.modeIndicator;
        if (bodMode) {
            // Slides the indicator by one bodTab width: left when leaving bod mode, right when
            // returning. For example, with a tab 180 px wide and translationX 0, it animates 0 to -180.
            ObjectAnimator.ofFloat(indicator, "translationX", indicator.getTranslationX(), indicator.getTranslationX() - binding.bodTab.getWidth()).setDuration(300).start();
        } else {
            // Reverse slide back by one tab width; with a 180 px tab, translationX goes from -180
            // back to 0.
            ObjectAnimator.ofFloat(indicator, "translationX", indicator.getTranslationX(), indicator.getTranslationX() + binding.bodTab.getWidth()).setDuration(300).start();
        }
        // The flag flips only after the animation starts, because the slide direction was chosen
        // from the old value.
        bodMode = !bodMode;
        binding.bodTab.setSelected(bodMode);
        binding.hanTab.setSelected(!bodMode);
    }

    /**
     * 识别图片文本
     *
     * @param filePath
     */
    private void recognizeImage(String filePath) {
        // Hides the previous result and its buttons before a new recognition, so stale text is not
        // shown next to the new preview image.
        binding.resultText.setVisibility(View.GONE);
        binding.copyButton.setVisibility(View.GONE);
        binding.deleteButton.setVisibility(View.GONE);
        if (bodMode) {
            // Both branches record the start time and start the scan line before dispatching, so
            // the 2000 ms minimum in handleUiMessage is measured from here.
            recognitionStartTime = System.currentTimeMillis(); // 记录开始时间
            startScanAnimation();
            User user = UserManager.getUser();
            Map<String, File> fileMap = new HashMap<>();
            // The map key "file" is the name under which the image is sent in the upload.
            fileMap.put("file", new File(filePath));
            // The upload reply arrives on mUiHandler as a String under
            // RecogniteLanguageParam.WHAT.
            new LogicManager(mUiHandler, String.class, LogicManager.LogicManagerType.POST__MODEL__UPLOALD_FILE)
                    .setParamClass(RecogniteLanguageParam.class)
                    .setParam("userid", user.userId)
                    .setParam("language", "bod")
                    .setFiles(fileMap)
                    .execute();
        } else {
            recognitionStartTime = System.currentTimeMillis(); // 记录开始时间
            startScanAnimation();
            // Local path: the callback reformats the raw text and posts it to mUiHandler under
            // RecogniteLanguageParam.WHAT. That way both modes finish in the same handleUiMessage
            // case and on the handler's thread.
            OcrUtils.recognizeText(getApplicationContext(), new File(filePath).getAbsolutePath(), new OcrUtils.OcrCallback() {
                @Override
                public void onResult(final String text) {
                    String str = OcrUtils.formatText(text);
                    LogUtils.info("排版-->", str);
                    mUiHandler.obtainMessage(RecogniteLanguageParam.WHAT, str).sendToTarget();
                }
            });
        }
    }

    private void checkPayStatus() {
        // Returns without a request when VIP is already active. Otherwise it shows the loading
        // view, which handleUiMessage hides on the next message, and asks the server for a pay
        // check tagged "home_page".
        if (!UserManager.isVipActive()) {
            showLoading();
            User user = UserManager.getUser();
            new LogicManager(mUiHandler, Result.class, LogicManager.LogicManagerType.GET__MODEL__ONLY_NETWORK)
                    .setParamClass(PayCheckParam.class)
                    .setParam("userId", user.userId)
                    .setParam("location", "home_page")
                    .execute();
        }
    }

    private void openGalleryPicker() {
        // The style must be filled before it is handed to the selector and the crop engine below.
        // Each gallery open builds new compress and crop engines, while openCamera reuses cached
        // ones.
        applyPickerStyle();
        // Allows one image only, with full-screen preview and the selection mask. The result
        // returns to onActivityResult under CHOOSE_REQUEST.
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setSelectorUIStyle(pictureStyle)
                .setImageEngine(ImageLoaderEngine.getInstance())
                .setCompressEngine(new ImageCompressEngine())// 设置压缩参数，内部压缩在过程中处理
                .setCropEngine(new ImageCropEngine(this, pictureStyle))
                .setSandboxFileEngine(new SandboxFileEngine())
                .isPreviewImage(true)
                .isPreviewFullScreenMode(true)
                .isMaxSelectEnabledMask(true)
                .setMaxSelectNum(1) // 最大图片选择数量
                .setRecyclerAnimationMode(-1)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    // 设置图片选择器样式
    private void applyPickerStyle() {
        // 标题栏样式设置
        TitleBarStyle titleBarStyle = new TitleBarStyle();
        titleBarStyle.setTitleBackgroundColor(ContextCompat.getColor(this, R.color.white));
        titleBarStyle.setTitleDrawableRightResource(R.drawable.ic_orange_arrow_down);
        titleBarStyle.setTitleLeftBackResource(R.drawable.ps_ic_black_back);
        titleBarStyle.setTitleTextColor(ContextCompat.getColor(this, R.color.black));
        titleBarStyle.setTitleCancelTextColor(ContextCompat.getColor(this, R.color.ps_color_53575e));
        titleBarStyle.setDisplayTitleBarLine(true);

        //图片列表底部样式设置
        BottomNavBarStyle bottomBarStyle = new BottomNavBarStyle();
        bottomBarStyle.setBottomNarBarBackgroundColor(ContextCompat.getColor(this, R.color.white));
        bottomBarStyle.setBottomPreviewSelectTextColor(ContextCompat.getColor(this, R.color.ps_color_53575e));
        bottomBarStyle.setBottomPreviewNormalTextColor(ContextCompat.getColor(this, R.color.ps_color_9b));
        bottomBarStyle.setBottomPreviewSelectTextColor(ContextCompat.getColor(this, R.color.ps_color_black));
        bottomBarStyle.setCompleteCountTips(false);// 是否显示已完成图片数
        bottomBarStyle.setBottomEditorTextColor(ContextCompat.getColor(this, R.color.ps_color_53575e));
        bottomBarStyle.setBottomOriginalTextColor(ContextCompat.getColor(this, R.color.ps_color_53575e));

        //图片列表样式设置
        SelectMainStyle mainStyle = new SelectMainStyle();
        mainStyle.setStatusBarColor(ContextCompat.getColor(this, R.color.white));
        mainStyle.setDarkStatusBarBlack(true);
        mainStyle.setSelectNormalTextColor(ContextCompat.getColor(this, R.color.ps_color_9b));
        mainStyle.setSelectTextColor(ContextCompat.getColor(this, R.color.black));
        mainStyle.setPreviewSelectBackground(R.drawable.ps_demo_white_preview_selector);
        mainStyle.setSelectBackground(R.drawable.ps_checkbox_selector);
        mainStyle.setSelectText(getString(R.string.ps_done_front_num));
        mainStyle.setMainListBackgroundColor(ContextCompat.getColor(this, R.color.white));

        // 应用样式
        pictureStyle.setTitleBarStyle(titleBarStyle);
        pictureStyle.setBottomBarStyle(bottomBarStyle);
        pictureStyle.setSelectMainStyle(mainStyle);
    }

    /**
     * 显示评价弹窗，要求用户评价一次，才可以继续使用
     */
    private void showRateDialog() {
        // Does nothing once the user has rated. The dialog is built once and reused on later
        // calls.
        if (!UserManager.hasRated()) {
            if (rateDialog == null) {
                rateDialog = new ConfirmDialog(this, "好评一次", "您的好评一次继续使用!", "稍等", "评论", new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onCancel() {
                        rateDialog.dismiss();
                    }

                    @Override
                    public void onConfirm() {
                        // The rating is recorded before the store launch, so the gate lets the
                        // user through next time even if no app-store activity exists.
                        UserManager.setRated();
                        rateDialog.dismiss();
                        try {
                            // A market: URI with this app's package name. If no installed app
                            // handles it, ActivityNotFoundException is caught and a toast is
                            // shown.
                            Uri marketUri = Uri.parse("market://details?id=" + getPackageName());
                            Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(marketIntent);
                        } catch (ActivityNotFoundException e) {
                            showToast("无法启动应用市场");
                        }
                    }
                });
                // Not cancelable, so the back key cannot dismiss it and the user must pick one of
                // the two buttons.
                rateDialog.setCancelable(false);
                rateDialog.show();
            }
            // Right after first creation the dialog is already showing, so this check stops a
            // second show call. On later calls it reopens the dismissed dialog.
            if (!rateDialog.isShowing()) {
                rateDialog.show();
            }
        }
    }


    /**
     * 展示支付弹窗
     */
    private void showPayDialog(PayCheck pay) {
        // A null pay check is ignored and no fragment is shown.
        if (pay != null) {
            PayFragment.show(getSupportFragmentManager(), pay);
        }
    }

    /**
     * 显示识别结果
     *
     * @param text
     */
    private void showRecognitionResult(String text) {
        // The scan line is stopped and hidden for both success and failure.
        binding.scanLine.clearAnimation();
        binding.scanLine.setVisibility(View.GONE);
        // TextUtils.isEmpty covers null as well as "", so a null reply from the handler goes to
        // the failure toast.
        if (!TextUtils.isEmpty(text)) {
            binding.resultText.setVisibility(View.VISIBLE);
            binding.resultText.setText(text);
            // Bod mode resets to the default typeface with 0.1 letter spacing and no extra line
            // spacing. The other mode uses the bundled font in bold with 0.13 letter spacing and
            // 20 px extra line spacing.
            if (bodMode) {
                binding.resultText.setTypeface(null);
                binding.resultText.setLetterSpacing(0.1f);
                binding.resultText.setLineSpacing(0, 1.0f);
            } else {
                Typeface typeface = ResourcesCompat.getFont(this, R.font.small);
                binding.resultText.setTypeface(Typeface.create(typeface, Typeface.BOLD));
                binding.resultText.setLetterSpacing(0.13f);
                // 设置行间距
                binding.resultText.setLineSpacing(20F, 1.0f);
            }

            Animation zoomIn = AnimationUtils.loadAnimation(this, R.anim.anim_scan_result);
            zoomIn.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // 动画播放完毕后，让EditText获得焦点
                    binding.resultText.requestFocus();
                    // 将光标移动到文本开头
                    binding.resultText.setSelection(0);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            binding.resultText.startAnimation(zoomIn);
            binding.copyButton.setVisibility(View.VISIBLE);
            binding.deleteButton.setVisibility(View.VISIBLE);
            // Only non-empty results reach history. The title is the formatted current time, the
            // date is the same kind of timestamp as a millisecond string, and isBod stores the
            // mode used.
            History model = new History();
            model.word = text;
            model.title = DateUtils.formatDateTime(System.currentTimeMillis());
            model.date = System.currentTimeMillis() + "";
            model.isBod = bodMode;
            HistoryStore.save(model);
        } else {
            showToast("识别失败!");
        }
    }

    /**
     * 请求文字识别需要使用的权限
     */
    private void requestPermissionAndOpen(final boolean isCamera) {
        // A separate MMKV flag for camera and gallery records that the explanation was accepted.
        // It is written only on confirm, so cancelling shows the dialog again on the next tap.
        String key = isCamera ? "camera_permission" : "gallery_permission";
        boolean isShow = MMKV.defaultMMKV().decodeBool(key, false);
        if (!isShow) {
            String message = isCamera ? "文字识别需要使用相机、媒体和存储权限，请先授权。" : "文字识别功能需要使用拍照、媒体和存储权限，请先授权。";
            // A new dialog is built on each call, replacing the field, so its listener always sees
            // the current isCamera and key.
            permissionDialog = new ConfirmDialog(this, "提示", message, "取消", "去授权", new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onCancel() {
                    permissionDialog.dismiss();
                }

                @Override
                public void onConfirm() {
                    permissionDialog.dismiss();
                    if (isCamera) {
                        MMKV.defaultMMKV().encode(key, true);
                        checkCameraAccess();
                    } else {
                        MMKV.defaultMMKV().encode(key, true);
                        checkGalleryAccess();
                    }

                }
            });
            permissionDialog.show();
        } else {
            // Explanation already accepted: go straight to the matching access gate.
            if (isCamera) {
                checkCameraAccess();
            } else {
                checkGalleryAccess();
            }
        }
    }

    /**
     * 分享功能
     */
    private void showShareSheet() {
        // The dialog object is reused, but its content view is inflated again and the listeners
        // rebound on every show.
        if (shareDialog == null) {
            shareDialog = new BottomSheetDialog(this);
        }
        shareDialog.setCancelable(false);
        shareDialog.setCanceledOnTouchOutside(true);
        View sheet = LayoutInflater.from(this).inflate(R.layout.share_bottom_sheet_dialog, null);
        LinearLayout qqBtn = sheet.findViewById(R.id.lo_share_qq);
        LinearLayout wechatBtn = sheet.findViewById(R.id.lo_share_wechat);
        LinearLayout moreBtn = sheet.findViewById(R.id.lo_share_more);
        qqBtn.setOnClickListener(shareClickListener);
        wechatBtn.setOnClickListener(shareClickListener);
        moreBtn.setOnClickListener(shareClickListener);
        shareDialog.setContentView(sheet);
        shareDialog.show();
    }

    /**
     * Shared by the three share rows. It dismisses the sheet first, reads the current result text,
     * and for non-empty text calls the matching ShareUtils method and logs a "share_recognition"
     * event labelled with the target. Empty text only shows text_no_null.
     */
    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            shareDialog.dismiss();
            String content = binding.resultText.getText().toString();
            // Dispatches on the tapped row's id; any other id does nothing beyond the dismissal.
            switch (v.getId()) {
                case R.id.lo_share_qq:
                    if (!TextUtils.isEmpty(content)) {
                        ShareUtils.shareToQQ(MainActivity.this, content);
                        StatService.onEvent(MainActivity.this, "share_recognition", "qq");
                    } else {
                        showToast(R.string.text_no_null);
                    }
                    break;
                case R.id.lo_share_wechat:
                    if (!TextUtils.isEmpty(content)) {
                        ShareUtils.shareToWechat(MainActivity.this, content);
                        StatService.onEvent(MainActivity.this, "share_recognition", "wechat");
                    } else {
                        showToast(R.string.text_no_null);
                    }
                    break;
                case R.id.lo_share_more:
                    if (!TextUtils.isEmpty(content)) {
                        ShareUtils.shareMore(MainActivity.this, content);
                        StatService.onEvent(MainActivity.this, "share_recognition", "more");
                    } else {
                        showToast(R.string.text_no_null);
                    }
                    break;
            }
        }
    };


    /**
     * 开启图片扫描线动画
     */
    private void startScanAnimation() {
        Animation scanAnim = AnimationUtils.loadAnimation(this, R.anim.anim_scan);
        // Repeats without end; only showRecognitionResult clears it, so every recognition must
        // deliver a RecogniteLanguageParam.WHAT message or the line keeps moving.
        scanAnim.setRepeatCount(Animation.INFINITE);
        binding.scanLine.setVisibility(View.VISIBLE);
        binding.scanLine.startAnimation(scanAnim);
    }

    /**
     * 切换至翻译页
     */
    private void openTranslate() {
        // With text, it passes the result and the mode ("bod" or "han") and animates resultText as
        // a shared element named "1". Without text it opens the translate screen with no extras.
        String text = binding.resultText.getText().toString();
        if (!TextUtils.isEmpty(text)) {
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, binding.resultText, "1");
            Intent intent = new Intent(this, TranslateActivity.class);
            intent.putExtra("recognition_result", text);
            intent.putExtra("from_language", bodMode ? "bod" : "han");
            startActivity(intent, options.toBundle());
        } else {
            startActivity(new Intent(this, TranslateActivity.class));
        }
    }

    private void refreshUserVersion() {
        // Skipped when no user is stored, so onCreate does not need a logged-in user for this
        // call.
        if (UserManager.getUser() != null) {
            new LogicManager(mUiHandler, Result.class, LogicManager.LogicManagerType.GET__MODEL__ONLY_NETWORK)
                    .setParamClass(UpdateUserVersionParam.class)
                    .setParam("userId", UserManager.getUser().userId)
                    .execute();
        }
    }

    /**
     * 复制信息至剪贴板
     *
     * @param text
     */
    public void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // The clip label is "text"; the copied value is the plain string passed in.
        ClipData clip = ClipData.newPlainText("text", text);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * 刷新支付记录
     */
    public void refreshPayRecords() {
        // Same request as loadUnexpiredPayRecord; the reply is handled in the GetUnexpiredPayParam
        // case of handleUiMessage.
        loadUnexpiredPayRecord();
    }

    /**
     * 获取未到期的会员付费记录
     */
    public void loadUnexpiredPayRecord() {
        // Reads the stored user's id. The reply arrives as a PayRecord, or null, under
        // GetUnexpiredPayParam.WHAT.
        User user = UserManager.getUser();
        new LogicManager(mUiHandler, PayRecord.class, LogicManager.LogicManagerType.GET__MODEL__ONLY_NETWORK)
                .setParamClass(GetUnexpiredPayParam.class)
                .setParam("userId", user.userId)
                .execute();
    }

    public void openCamera() {
        // Engines are created on first use and reused on later camera opens. The crop engine
        // receives pictureStyle, which bindClickListeners created, before applyPickerStyle refills
        // it.
        if (cropEngine == null) {
            cropEngine = new ImageCropEngine(this, pictureStyle);
        }
        if (compressEngine == null) {
            compressEngine = new ImageCompressEngine();
        }
        applyPickerStyle();
        // The camera result returns to onActivityResult under REQUEST_CAMERA, sharing the
        // gallery's handling.
        PictureSelector.create(this)
                .openCamera(SelectMimeType.ofImage())
                .setCompressEngine(compressEngine)// 设置压缩参数，内部压缩在过程中处理
                .setCropEngine(cropEngine)
                .forResultActivity(PictureConfig.REQUEST_CAMERA);
    }

    @Override
    protected void onConnectionChanged(boolean isConnect) {
        super.onConnectionChanged(isConnect);
    }

    @Override
    public void handleUiMessage(Message message) {
        super.handleUiMessage(message);
        // Loading is hidden for every message, not only for the pay check that showed it.
        hideLoading();
        switch (message.what) {
            // A record's expiredtime string is parsed to a long and stored; a null reply stores 0.
            // A cast or number-format failure is caught and printed, leaving the stored expiry
            // unchanged.
            case GetUnexpiredPayParam.WHAT:
                try {
                    Object item = message.obj;
                    if (item != null) {
                        PayRecord p = (PayRecord) item;
                        UserManager.setExpiredTime(Long.parseLong(p.expiredtime));
                    } else {
                        UserManager.setExpiredTime(0L);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Outcomes: success with content opens the payment dialog; any errorMsg shows nothing;
            // no errorMsg shows an authentication toast; a null reply shows a slow-network toast.
            case PayCheckParam.WHAT:
                hideLoading();
                try {
                    Object item = message.obj;
                    if (item != null) {
                        Result result = (Result) item;
                        if (result.success && result.content != null) {
                            // result.content has no fixed type here, so it is written back to JSON
                            // and read as PayCheck to get a typed object.
                            Gson gson = new Gson();
                            String json = gson.toJson(result.content);
                            PayCheck pay = gson.fromJson(json, PayCheck.class);
                            if (pay != null) {
                                showPayDialog(pay);
                            } else {
                                showToast("服务器支付项解析错误，请稍后再试");
                            }
                        } else if (!TextUtils.isEmpty(result.errorMsg)) {
                            if (result.errorMsg.startsWith("unexpired")) {
                                //说明存在未到期的付费项目
                            }
                        } else {
                            showToast("服务器身份验证错误，请稍后再试");
                        }
                    } else {
                        showToast("您的网络缓慢请稍后再试");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case RecogniteLanguageParam.WHAT: {
                // Keeps the scan animation on screen for at least 2000 ms. A reply after 1200 ms
                // is shown 800 ms later; a reply after 2500 ms is shown at once.
                long elapsed = System.currentTimeMillis() - recognitionStartTime;
                if (elapsed < 2000) {
                    // The text is read out of the message now, because the Message is recycled
                    // after dispatch and cannot be read from the delayed runnable.
                    String text = (String) message.obj;
                    mUiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showRecognitionResult(text);
                        }
                    }, 2000 - elapsed);
                } else {
                    showRecognitionResult((String) message.obj);
                }
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored; only RESULT_OK is processed.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.REQUEST_CAMERA:
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> result = PictureSelector.obtainSelectorList(data);
                    if (result != null && result.size() > 0) {
                        // Each returned item gets the preview image and its own recognition call.
                        // The placeholder logo stays in place while Glide loads the file.
                        for (LocalMedia media : result) {
                            String filePath = media.getAvailablePath();
                            LogUtils.info("图片结果路径-->" + filePath);
                            binding.previewImage.setVisibility(View.VISIBLE);
                            Glide.with(this).load(filePath).apply(new RequestOptions().placeholder(R.drawable.logo)).into(binding.previewImage);
                            recognizeImage(filePath);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 监听后退按钮事件
     */
    @Override
    public void onBackPressed() {
        // The exit dialog is built once and reused, and the isShowing check below keeps repeated
        // back presses from stacking show calls.
        if (exitDialog == null) {
            exitDialog = new ConfirmDialog(this, "提示", "确定退出应用吗？", "取消", "确定", new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onCancel() {
                    exitDialog.dismiss();
                }

                @Override
                public void onConfirm() {
                    exitDialog.dismiss();
                    // Runs the normal back handling first, then ends the whole process 1000 ms
                    // later through the UI handler.
                    MainActivity.super.onBackPressed();
                    // 使用Handler延迟结束进程
                    mUiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            System.exit(0);
                        }
                    }, 1000);
                }
            });
        }
        if (!exitDialog.isShowing()) {
            exitDialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before bindClickListeners, which uses its views and creates
        // pictureStyle. The version refresh, OCR token and payment-record requests that follow are
        // independent and reply asynchronously.
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        bindClickListeners();
        refreshUserVersion();
        initOcrToken();
        loadUnexpiredPayRecord();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
