/*
 * Review form for one product: a star rating, a comment of up to 1000 characters and up to three
 * photos, sent as a writeProductReview request. Arguments carry the product title, id and image
 * URL, and optionally a JSON response that prefills an existing review and switches the request to
 * edit mode. Tapping a photo slot checks media permissions, then offers camera or gallery. The
 * result returns through an activity-result launcher into setSelectedImage, which stores a Base64
 * JPEG per slot in imageDataByIndex, and joinReviewImages turns that map into the reviewImages
 * string the submit button posts.
 */
package app.cart2;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import androidx.core.content.ContextCompat;
import theme.ThemeColors;
import util.BundleUtil;
import com.squareup.picasso.Picasso;
import quateren.opencart.doduae.R;
import app.network.ApiRequestTask;
import app.ui.MainActivity2;
import util.DisplayUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WriteReviewDialog extends BottomSheetDialogFragment implements View.OnClickListener {

    public static final int NO_ACTION_CODE = 0;
    public Animation shakeAnimation;
    public RatingBar ratingBar;
    public EditText commentEdit;
    public TextView applyButton, productTitleView;
    /**
     * Holds "reviewed" from the prefill response; submit sends 1 only when it is exactly "true",
     * so it sends 0 when there was no response.
     */
    public String reviewed;
    public String productTitle;
    /**
     * Comma-joined Base64 images, or null when no slot holds a picked picture.
     */
    public String reviewImages;
    /**
     * reviewId is set only by a prefill response with a nonzero review_id, which also sets
     * isEditingReview.
     */
    public int screenWidth, reviewId;
    /**
     * Permissions found missing by the latest requestMediaPermissions call;
     * onRequestPermissionsResult rechecks this list.
     */
    public ArrayList<String> missingPermissions;
    /**
     * Becomes true after the first picked image switches all three slots to CENTER scaling, so
     * that switch happens once per instance.
     */
    public Boolean scaleApplied = false;
    public int productId;
    public String productImageUrl;
    public ImageView productImage;
    public String validateResponse;
    public ImageView reviewImage1;
    public ImageView clearImage1;
    public ImageView reviewImage2;
    public ImageView clearImage2;
    public ImageView reviewImage3;
    public ImageView clearImage3;
    /**
     * Slot the next picked image goes into; its tag holds the slot index 0 to 2, which is the key
     * into imageDataByIndex.
     */
    public ImageView selectedImageView;
    public TextView notificationText;
    public boolean isEditingReview = false;

    /**
     * Slot index to Base64 JPEG for each filled slot; a new picture for the same slot replaces the
     * old entry.
     */
    public HashMap<Integer, String> imageDataByIndex;
    /**
     * Rebuilt from imageDataByIndex values on every change, then joined into reviewImages.
     */
    public ArrayList imageBase64List;

    public LinearLayout imageLayout;

    /**
     * Filled by onRequestPermissionsResult and used again by its retry button.
     */
    public final ArrayList<String> deniedPermissions = new ArrayList<String>();
    /**
     * Content Uri of the MediaStore entry the camera writes into; saved and restored as "pic_uri".
     */
    public Uri cameraImageUri;

    public final ArrayList<String> requiredPermissions = new ArrayList<String>();

    /**
     * TakePicture writes into cameraImageUri and reports only success, so the image is read back
     * from that Uri. Launchers are registered as field initializers because the result API
     * requires registration before the fragment is created.
     */
    public final ActivityResultLauncher<Uri> cameraLauncher = // Declare this variable at class level
            registerForActivityResult(new ActivityResultContracts.TakePicture(),
                    success -> {
            if (success) {
                setSelectedImage(cameraImageUri);
            }
     });

    /**
     * GetContent returns the picked Uri, or null when the picker is cancelled, which
     * setSelectedImage ignores.
     */
    public final ActivityResultLauncher<String> galleryLauncher = // Declare this variable at class level
            registerForActivityResult(new ActivityResultContracts.GetContent(),
                    uri -> setSelectedImage(uri));

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Restores the camera Uri so a photo that finishes after re-creation can still be read by
        // the new instance.
        if (bundle != null) {
            cameraImageUri = bundle.getParcelable("pic_uri");
        }

        setStyle(STYLE_NORMAL, R.style.DialogStyleFormat);

        getActivity();
        // Back press and outside touch may dismiss the dialog.
        setCancelable(true);
        // Width in pixels, used to size the photo row in onCreateView.
        screenWidth = DisplayUtils.getDisplaySize(getActivity().getWindowManager().getDefaultDisplay()).x;

        imageDataByIndex = new HashMap<>();
        imageDataByIndex.clear();
        imageBase64List = new ArrayList<>();
        imageBase64List.clear();

        // product_title, product_id and prImgUrl feed the header and request; validateAPIResponse,
        // when present, prefills the form in onCreateView.
        if (getArguments() != null) {
            productTitle = getArguments().getString("product_title");
            productId = getArguments().getInt("product_id");
            productImageUrl = getArguments().getString("prImgUrl");
            if (getArguments().containsKey("validateAPIResponse")) {
                validateResponse = getArguments().getString("validateAPIResponse");
            }
        }

    }



    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {

        final View rootView = layoutInflater.inflate(R.layout.fragment_write_review_dialog, viewGroup, false);

        // Adjusts the window of the Dialog built in onCreateDialog: animation style, transparent
        // background, full size and centred.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.MaterialDialogSheetAnimation;
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        getDialog().getWindow().setGravity(Gravity.CENTER);

        shakeAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);

        ratingBar = rootView.findViewById(R.id.product_rating);
        commentEdit = rootView.findViewById(R.id.cmt);
        MainActivity2.styleEditText(commentEdit, ThemeColors.primaryColor);
        productImage = rootView.findViewById(R.id.prImageview);
        productTitleView = rootView.findViewById(R.id.pr_title);

        reviewImage1 = rootView.findViewById(R.id.review_img1);
        clearImage1 = rootView.findViewById(R.id.clearImg1);
        reviewImage2 = rootView.findViewById(R.id.review_img2);
        clearImage2 = rootView.findViewById(R.id.clearImg2);
        reviewImage3 = rootView.findViewById(R.id.review_img3);
        clearImage3 = rootView.findViewById(R.id.clearImg3);
        // The slot the camera photo was taken for, kept across re-creation.
        if (savedInstanceState != null && savedInstanceState.containsKey("pic_slot")) {
            int slot = savedInstanceState.getInt("pic_slot");
            // Any saved slot other than 0 or 1 maps to the third slot.
            selectedImageView = slot == 0 ? reviewImage1 : slot == 1 ? reviewImage2 : reviewImage3;
            selectedImageView.setTag(slot);
        }
        notificationText = rootView.findViewById(R.id.notfification);
        imageLayout = rootView.findViewById(R.id.review_img_layout);// LinearLayout for image views


        // Photo row height is screenWidth / 3.3, e.g. a 1080 px screen gives (int) 327.27 = 327
        // px.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) (screenWidth / 3.3));
        imageLayout.setLayoutParams(layoutParams);


        // This fragment's onClick handles both the three clear icons and the three photo slots.
        clearImage1.setOnClickListener(this);
        clearImage2.setOnClickListener(this);
        clearImage3.setOnClickListener(this);
        reviewImage1.setOnClickListener(this);
        reviewImage2.setOnClickListener(this);
        reviewImage3.setOnClickListener(this);


        productTitleView.setText(productTitle);
        // Loads the product image asynchronously with no callback.
        Picasso.get().load(productImageUrl).into(productImage, null);

        // Whole-star steps mean the rating is already whole before Math.round below.
        ratingBar.setStepSize(1.0f);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
            }

        });


        rootView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dismiss();
            }
        });

        applyButton = rootView.findViewById(R.id.btn_apply);
        MainActivity2.applyButtonTheme(applyButton, ThemeColors.primaryColor);

        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first failing check applies, in this order: no stars, empty comment,
                // then length outside 1 to 1000; each one shakes the offending view.
                int hasCompleteData = 1;
                String review = BundleUtil.getText(commentEdit);
                hasCompleteData = 1;

                // check if the rating is empty
                if (ratingBar.getRating() == 0) {
                    hasCompleteData = 0;
                    ratingBar.startAnimation(shakeAnimation);
                    showToast(getResources().getString(R.string.ratings));
                } else if (review.matches("")) {
                    hasCompleteData = 0;
                    commentEdit.setError(getResources().getString(R.string.your_comment) + " " + getResources().getString(R.string.is_require_text));
                    commentEdit.startAnimation(shakeAnimation);
                } else if (review.length() < 1 || review.length() > 1000) {
                    hasCompleteData = 0;
                    commentEdit.setError(getResources().getString(R.string.review_is_required));
                    commentEdit.startAnimation(shakeAnimation);
                }

                if (hasCompleteData == 1) {
                    // The loading dialog is shown and the form stays open; nothing here closes
                    // either after the request is sent.
                    MainActivity2.showLoadingDialog(getActivity());
                    JSONObject postReviewData = new JSONObject();
                    try {
                        if (isEditingReview) {
                            // review_id is included only when editing an existing review; new and
                            // edited reviews use the same endpoint.
                            postReviewData.put("review_id", reviewId);
                        }
                        postReviewData.put("product_id", productId);
                        // e.g. 4.0 stars is sent as 4.
                        postReviewData.put("rating", Math.round(ratingBar.getRating()));
                        postReviewData.put("comment", review);
                        postReviewData.put("reviewed", "true".equals(reviewed) ? 1 : 0);
                        // With no images reviewImages is null, and JSONObject.put with a null
                        // value removes the key, so the request then has no reviewImages field.
                        postReviewData.put("reviewImages", reviewImages);
                    } catch (JSONException jsonException) {
                        jsonException.printStackTrace();
                    }
                    new ApiRequestTask(getActivity()).execute(new String[]{"writeProductReview", postReviewData.toString()});
                }

            }
        });


        // Prefill from the validate response; any JSONException, such as a missing rating key,
        // stops the remaining steps.
        if(getArguments().containsKey("validateAPIResponse")) {
            try {
                JSONObject preReviewJsonObject = new JSONObject(validateResponse);
                preReviewJsonObject.toString(3);

                // A review_id of 0 counts as no existing review.
                if (preReviewJsonObject.has("review_id") && preReviewJsonObject.getInt("review_id") != 0) {
                    reviewId = preReviewJsonObject.getInt("review_id");
                    isEditingReview = true;
                }


                // rating may arrive as a number or a string; an empty string leaves the bar at 0.
                if (!String.valueOf(preReviewJsonObject.get("rating")).equalsIgnoreCase("")) {
                    ratingBar.setRating(Float.parseFloat(String.valueOf(preReviewJsonObject.get("rating"))) );
                }

                if (preReviewJsonObject.has("comment") && !preReviewJsonObject.getString("comment").equalsIgnoreCase("")) {
                    commentEdit.setText(preReviewJsonObject.getString("comment"));
                }

                if (preReviewJsonObject.has("notification") && !preReviewJsonObject.getString("notification").equalsIgnoreCase("")) {
                    notificationText.setText(preReviewJsonObject.getString("notification"));
                }

                // A current_review_status of "1" hides the submit button, so the form can no
                // longer be sent.
                if (preReviewJsonObject.has("current_review_status") && preReviewJsonObject.getString("current_review_status").equalsIgnoreCase("1")) {
                    applyButton.setVisibility(View.GONE);
                }

                // Only the first three entries are shown, each from the thumb URL of its object,
                // in slot order. These thumbnails are not added to imageDataByIndex, so they are
                // not part of reviewImages unless a slot is refilled.
                if (preReviewJsonObject.has("images") && preReviewJsonObject.getJSONArray("images").length() != 0) {
                    int imagesCount = preReviewJsonObject.getJSONArray("images").length();
                    for (int i = 0; i < imagesCount; i++) {
                        String eachImage = preReviewJsonObject.getJSONArray("images").get(i).toString();
                        if (i == 0) {
                            String imageUrl = preReviewJsonObject.getJSONArray("images").getJSONObject(0).getString("thumb");
                            Picasso.get().load(imageUrl).into(reviewImage1, null);
                        }
                        if (i == 1) {
                            String imageUrl = preReviewJsonObject.getJSONArray("images").getJSONObject(1).getString("thumb");
                            Picasso.get().load(imageUrl).into(reviewImage2, null);
                        }

                        if (i == 2) {
                            String imageUrl = preReviewJsonObject.getJSONArray("images").getJSONObject(2).getString("thumb");
                            Picasso.get().load(imageUrl).into(reviewImage3, null);
                        }
                    }
                }

                // Read last, so reviewed stays null when an earlier prefill step throws.
                reviewed = preReviewJsonObject.getString("reviewed");
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
        }


        return rootView;
    }


    /**
     * Re-checks each permission in missingPermissions with checkSelfPermission instead of reading
     * grantResults. If any is still denied and a rationale should be shown for the first, a dialog
     * offers OK to request the denied ones again with the same code 107, which routes the answer
     * back here. Nothing reopens the chooser after a grant; the user taps the slot again.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case 107:
                deniedPermissions.clear();
                for (String perm : missingPermissions) {
                    boolean hasPermission = (getActivity().checkSelfPermission(perm) == PackageManager.PERMISSION_GRANTED);
                    if (!hasPermission) {
                        deniedPermissions.add(perm);
                    }
                }


                if(deniedPermissions.size()>0)
                {
                    // Only the first denied permission decides whether the explanation appears;
                    // when this returns false, no dialog is shown.
                    boolean show = shouldShowRequestPermissionRationale(deniedPermissions.get(0));

                    if (show) {
                        //Show permission explanation dialog...
                        DialogInterface.OnClickListener retryListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                requestPermissions(deniedPermissions.toArray(new String[deniedPermissions.size()]), 107);
                            }
                        };
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setCancelable(true);
                        builder.setMessage("These permissions are mandatory. Please allow to access camera and photo.");
                        builder.setPositiveButton("OK", retryListener);
                        // Cancel only closes the explanation; the slot stays empty until tapped
                        // again.
                        builder.setNegativeButton("Cancel", null);
                        AlertDialog alertDialog = builder.create();

                        alertDialog.show();
                        // Button colours are set after show() because getButton returns the
                        // buttons only once the dialog has been shown.
                        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLUE);
                        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLUE);
                    }
                }
                break;
        }
    }

    /**
     * Shows the message followed by a space and the required-field string, centred vertically.
     */
    public void showToast(String message) {
        StringBuilder messageToDisplay = new StringBuilder();
        messageToDisplay.append(message).append(" ").append(getResources().getString(R.string.is_require_text));
        Toast toast = Toast.makeText(getActivity(), messageToDisplay, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.show();
    }

    /**
     * Replaces the bottom-sheet dialog the base class would create with a plain titleless Dialog
     * over an empty RelativeLayout; onCreateView then adjusts this window.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        RelativeLayout root = new RelativeLayout(getActivity());
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // creating the fullscreen dialog
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        return dialog;
    }


    @Override
    public void onAttach(Context inst) {
        super.onAttach(inst);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Saves the camera Uri and the chosen slot index so that, after re-creation, the launcher
     * callback stores the photo in the right slot; onCreate and onCreateView read them back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("pic_uri", cameraImageUri);
        if (selectedImageView != null) {
            // Every assignment of selectedImageView also sets its tag, so the cast finds an
            // Integer.
            outState.putInt("pic_slot", (int) selectedImageView.getTag());
        }
    }

    /**
     * Check if the necessary permissions to open the media are granted
     */
    public boolean hasMediaPermissions() {

        // CAMERA is required on every version; which storage permission is also required depends
        // on the API level.
        boolean hasPermission = 1 == 1 && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            hasPermission = hasPermission && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED;
        } else {
            hasPermission = hasPermission && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }

        hasPermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? hasPermission :
                hasPermission && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        return hasPermission;
    }

    /**
     * Opens a dialog to select the image source
     */
    public void showImageOptions() {
        // Create a custom dialog layout
        LayoutInflater inflater = getLayoutInflater();
        // Inflated without a parent; the AlertDialog supplies the container through setView.
        View dialogLayout = inflater.inflate(R.layout.image_pick_options_dialog, null);

        // Initialize UI components
        TextView captureFromCamera = dialogLayout.findViewById(R.id.via_camera);
        ImageView cancelButton = dialogLayout.findViewById(R.id.cancelbtn);
        TextView selectFromLibrary = dialogLayout.findViewById(R.id.via_gallery);

        // Create an alert dialog builder
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(), R.style.alertDialog);
        alertDialogBuilder.setView(dialogLayout);

        // Create the alert dialog
        AlertDialog dialog = alertDialogBuilder.create();

        // Set listeners for dialog buttons
        cancelButton.setOnClickListener(new DismissOnClickListener(dialog));
        selectFromLibrary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each option closes the chooser before launching; the result arrives later
                // through the matching launcher.
                dialog.dismiss();
                // Accepts any image MIME type.
                galleryLauncher.launch("image/*");
            }
        });
        captureFromCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Creates an empty MediaStore image entry first; TakePicture writes the photo into
                // its Uri, which is kept in cameraImageUri for the callback and for
                // onSaveInstanceState.
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, "MyImage");
                values.put(MediaStore.Images.Media.DESCRIPTION, "Image captured by camera");
                cameraImageUri = requireActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                cameraLauncher.launch(cameraImageUri);
            }
        });

        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Clear icons empty their slot directly; photo slots need permissions first and, if any
        // are missing, only request them and return without opening the chooser.
        switch (v.getId()) {
            case R.id.clearImg1:
                clearSlot(reviewImage1, 0);
                break;
            case R.id.clearImg2:
                clearSlot(reviewImage2, 1);
                break;
            case R.id.clearImg3:
                clearSlot(reviewImage3, 2);
                break;
            case R.id.review_img1:
                if (!hasMediaPermissions()) {
                    requestMediaPermissions();
                    return;
                }
                selectedImageView = reviewImage1;
                selectedImageView.setTag(0);
                showImageOptions();
                break;
            case R.id.review_img2:
                if (!hasMediaPermissions()) {
                    requestMediaPermissions();
                    return;
                }
                selectedImageView = reviewImage2;
                selectedImageView.setTag(1);
                showImageOptions();
                break;
            case R.id.review_img3:
                if (!hasMediaPermissions()) {
                    requestMediaPermissions();
                    return;
                }
                selectedImageView = reviewImage3;
                selectedImageView.setTag(2);
                showImageOptions();
                break;
            default:
                break;
        }
    }


    /**
     * setImageResource(0) removes the slot's drawable; removing the map entry and re-joining keeps
     * reviewImages in step, e.g. clearing the only filled slot sets it to null.
     */
    private void clearSlot(ImageView view, int index) {
        view.setImageResource(0);
        imageDataByIndex.remove(index);
        joinReviewImages();
    }

    /**
     * Rebuilds imageBase64List and reviewImages from the filled slots, in HashMap iteration order,
     * not slot order. Slots are joined with ", ", so two filled slots A and B give "A, B"; none
     * gives null.
     */
    private void joinReviewImages() {
        imageBase64List.clear();
        imageBase64List.addAll(imageDataByIndex.values());
        reviewImages = imageBase64List.isEmpty() ? null : TextUtils.join(", ", imageBase64List);
    }

    /**
     * Builds the permission list for this API level (CAMERA plus READ_MEDIA_IMAGES on 33 and up,
     * or both external storage permissions below), puts the ones not granted into a fresh
     * missingPermissions and requests them with code 107. When none are missing, no request is
     * made.
     */
    public void requestMediaPermissions() {

        requiredPermissions.add(Manifest.permission.CAMERA);

        /**
         * We need to check for the media permissions.
         * Depending on the Android version, we have different media
         * permissions that we need to use.
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requiredPermissions.add(Manifest.permission.READ_MEDIA_IMAGES);
        } else {
            requiredPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            requiredPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        missingPermissions = new ArrayList<String>();

        // check for permissions
        for (String perm : requiredPermissions) {
            boolean hasPermission = (getActivity().checkSelfPermission(perm) == PackageManager.PERMISSION_GRANTED);
            if (!hasPermission) {
                missingPermissions.add(perm);
            }
        }

        // Request for missing permissions
        if (missingPermissions.size() > 0) {
            requestPermissions(missingPermissions.toArray(new String[missingPermissions.size()]), 107);
        }

    }

    /**
     * A null stream from the content resolver becomes an IOException; BitmapFactory returns null
     * for data it cannot decode, which the caller checks.
     */
    public Bitmap decodeBitmap(Uri uri) throws IOException {
        InputStream inputStream = requireActivity().getContentResolver().openInputStream(uri);
        if (inputStream == null) {
            throw new IOException("Failed to open InputStream for URI");
        }
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        inputStream.close();  // Close the InputStream to free resources
        return bitmap;
    }

    /**
     * Decodes the picked or captured image, shows it in selectedImageView and stores it as Base64
     * of a quality-50 JPEG under that view's slot index, then refreshes reviewImages. A null Uri,
     * undecodable data, a null selectedImageView or an IOException leaves the stored images
     * unchanged.
     */
    public void setSelectedImage(Uri uri) {

        Bitmap image = null;
        try {
            if (!scaleApplied) {
                reviewImage1.setScaleType(ScaleType.CENTER);
                reviewImage2.setScaleType(ScaleType.CENTER);
                reviewImage3.setScaleType(ScaleType.CENTER);
                scaleApplied = true;
            }
            if (uri != null && decodeBitmap(uri) != null) {
                image = decodeBitmap(uri);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                image.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
                byte[] imageBytes = byteArrayOutputStream.toByteArray(); // byte array
                // Base64.DEFAULT inserts line breaks into long output, so each stored string
                // contains newlines.
                String imageBase64 = Base64.encodeToString(imageBytes, Base64.DEFAULT); // base64

                if (selectedImageView != null) {
                    selectedImageView.setScaleType(ScaleType.CENTER_CROP);
                    selectedImageView.setImageBitmap(image);
                    // The tag set when the slot was tapped, or restored from "pic_slot", picks the
                    // map key.
                    int index = (int) selectedImageView.getTag();
                    imageDataByIndex.put(index, imageBase64);
                    joinReviewImages();
                }
            }
        } catch (IOException exception) {
            exception.printStackTrace();
        }
    }
}
