/*
 * Shares content through the system, either as plain text in a chooser intent or as media the user
 * picks with the photo picker. share() stores the requested type and then branches. TEXT goes
 * straight to shareText, while every other type creates the shared ImageCallback if needed and
 * launches the picker with the matching media filter on the ad executor. The picker only opens if
 * setResultListener has supplied a launcher first. The code that receives the picker result is
 * expected to fetch getImageCallback() and pass it the chosen Uri. That callback clears the
 * leaving-app flag and hands any non-null Uri to a system image share.
 */
package app.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia;

import com.nf.ad.AdAdapter;

import core.AdManager;

public class ShareAdapter extends AdAdapter{

    /**
     * TEXT skips the picker entirely, and each of the other four values maps to one picker media
     * filter in shareByType.
     */
    public static enum ShareType{
        ImageAndVideo ,
        ImageOnly ,
        VideoOnly ,
        ImageGif ,
        TEXT
    }

    /**
     * While this is null, media shares still set the leaving-app flag but show no picker.
     */
    protected ActivityResultLauncher<PickVisualMediaRequest> pickMediaLauncher ;
    public static interface ImageCallback {
        void onImageReady(Uri imageUri) ;
    }

    protected ShareType shareType ;
    /**
     * Created on the first media share and reused afterwards, so it stays null until then.
     */
    private ImageCallback imageCallback ;

    /**
     * Hook run at the start of every share; this class leaves it empty.
     */
    public void prepare(Activity activity){}

    public void setResultListener(ActivityResultLauncher<PickVisualMediaRequest> listener) {
        pickMediaLauncher = listener ;
    }


    /**
     * For TEXT, imagePath becomes the shared text (the title argument), and the stream content is
     * passed as an empty string.
     */
    public void share(Activity activity, ShareType shareType, String imagePath) {
        prepare(activity);
        this.shareType = shareType ;
        if (shareType == ShareType.TEXT) {
            //直接分享文字
            shareText(activity,imagePath,"");
        } else {
            prepareImageShare();
        }
    }

    private void launchMediaPicker(PickVisualMedia.VisualMediaType mediaType) {
        // Runs on the executor. The leaving-app flag is set even when no launcher is
        // attached.
        AdManager.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                AdManager.getAppState().setLeavingApp(true);
                if (pickMediaLauncher != null) {
                    PickVisualMediaRequest request = new PickVisualMediaRequest.Builder().setMediaType(mediaType).build() ;
                    pickMediaLauncher.launch(request);
                }
            }
        });
    }

    private void prepareImageShare(){
        if (imageCallback == null) {
            imageCallback = new ImageCallback() {
                @Override
                public void onImageReady(Uri imageUri) {
                    // The flag is cleared whether or not a Uri arrived, so a cancelled pick still
                    // ends the leaving-app state.
                    AdManager.getAppState().setLeavingApp(false);
                    if (imageUri!= null) {
                        new SystemShare.Builder(getActivity())
                                .setContentType(ShareContentType.IMAGE)
                                .setShareFileUri(imageUri)
                                .setTitle("Share Image").build().shareBySystem();

                    }
                }
            };
        }
        // This reads the field set in share(), so calling it any other way uses whatever type was
        // stored last.
        shareByType(shareType);
    }

    // TEXT has no picker type and is ignored here
    protected void shareByType(ShareType shareType) {
        // shareType must not be null, because a switch on a null enum throws NullPointerException.
        switch (shareType) {
            case VideoOnly:{
                shareVideoOnly();
                break;
            }
            case ImageOnly:{
                shareImageOnly();
                break;
            }
            case ImageGif:{
                shareImageGif();
                break;
            }
            case ImageAndVideo:{
                shareImageAndVideo();
                break;
            }
        }
    }

    public void shareImageAndVideo() {
        launchMediaPicker(PickVisualMedia.ImageAndVideo.INSTANCE);
    }

    public void shareImageGif() {
        // GIFs have no predefined picker type, so a single-MIME filter restricts the picker to
        // "image/gif".
        launchMediaPicker(new PickVisualMedia.SingleMimeType("image/gif"));
    }

    public void shareImageOnly() {
        launchMediaPicker(PickVisualMedia.ImageOnly.INSTANCE);
    }

    public void shareVideoOnly() {
        launchMediaPicker(PickVisualMedia.VideoOnly.INSTANCE);
    }

    public ImageCallback getImageCallback() {
        return imageCallback ;
    }


    /**
     * title goes into EXTRA_TEXT and content goes into EXTRA_STREAM as a Uri. The subject is
     * fixed.
     */
    public void shareText(Context context ,String title , String content) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType(ShareContentType.TEXT.getMimeType());
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "test");
        shareIntent.putExtra(Intent.EXTRA_TEXT, title);
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(content));
        // Wrapping the intent in a chooser makes the user pick the receiving app each time, under
        // the title "Share".
        context.startActivity(Intent.createChooser(shareIntent, "Share"));
    }

 }
