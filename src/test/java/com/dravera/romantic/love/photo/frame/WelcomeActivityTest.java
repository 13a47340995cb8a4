/*
 * Covers the start screen: the policy dialog and its stored acceptance, the gallery and camera
 * buttons that hand a copied photo to MasterActivity, and the storage-permission flow. launch
 * writes the policyAccepted flag into the myPref preferences before building the activity, because
 * whether the dialog appears depends on the stored value. Permission replies go through answer,
 * which replies to the request that Robolectric records as a started activity. installCamera is
 * also used by ShapeActivityTest.
 */
package com.dravera.romantic.love.photo.frame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;

/** The policy dialog, a photo from the gallery or the camera, and the permissions. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    /**
     * These are both storage permissions, in the order the activity is expected to request them;
     * answer replies for exactly these two names.
     */
    private static final String[] STORAGE = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    private final Application app = RuntimeEnvironment.getApplication();

    private WelcomeActivity launch(boolean policyAccepted) {
        // commit writes the flag before the activity is built, so its setup already sees it.
        app.getSharedPreferences("myPref", 0).edit().putBoolean("policyAccepted", policyAccepted).commit();
        return Robolectric.buildActivity(WelcomeActivity.class).setup().get();
    }

    /** Registers a camera app, so that the capture intent resolves. */
    static void installCamera(Application app) {
        PackageManager pm = app.getPackageManager();
        // The camera feature flag is what noCameraShowsAToastAndStartsNothing turns off. The
        // resolve info makes ACTION_IMAGE_CAPTURE resolve to one activity.
        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "camera.app.Capture";
        shadowOf(pm).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    @Test
    public void policyDialogShowsUntilAgreedAndLinksToThePolicy() {
        WelcomeActivity activity = launch(false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // Tapping the policy text is expected to start a VIEW intent on an http link.
        dialog.findViewById(R.id.GDPR_PolicyTextView).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http", browser.getData().getScheme());

        // Agreeing closes the dialog and stores policyAccepted as true.
        dialog.findViewById(R.id.agreeAndContinue).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(app.getSharedPreferences("myPref", 0).getBoolean("policyAccepted", false));

        // A second launch with the flag stored shows no dialog, so the latest dialog is still the
        // first one.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void backOnThePolicyDialogClosesTheApp() {
        WelcomeActivity activity = launch(false);
        // Back on the dialog finishes the activity and leaves the stored flag false.
        ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        assertFalse(app.getSharedPreferences("myPref", 0).getBoolean("policyAccepted", false));
    }

    @Test
    public void galleryPickIsCopiedIntoTheTempFileForTheEditor() throws Exception {
        // With the permissions already granted, the gallery button starts the pick at once instead
        // of a permission request.
        shadowOf(app).grantPermissions(STORAGE);
        WelcomeActivity activity = launch(true);
        File photo = Fixtures.jpeg(new File(app.getCacheDir(), "picked.jpg"), 0);

        activity.findViewById(R.id.galleryBtn).performClick();
        ShadowActivity shadow = shadowOf(activity);
        Intent pick = shadow.getNextStartedActivity();
        assertEquals("android.intent.action.PICK", pick.getAction());
        // A cancelled pick must start nothing.
        shadow.receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivity());
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        Intent editor = shadow.getNextStartedActivity();
        assertEquals(MasterActivity.class.getName(), editor.getComponent().getClassName());
        // The editor gets the temp copy as a file path in the imageUri extra, and its bytes must
        // equal the picked photo's bytes.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(new File(editor.getStringExtra("imageUri")).toPath()));
    }

    @Test
    public void cameraWritesThroughTheProviderIntoTheTempFile() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        installCamera(app);
        WelcomeActivity activity = launch(true);

        activity.findViewById(R.id.cameraBtn).performClick();
        ShadowActivity shadow = shadowOf(activity);
        Intent capture = shadow.getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The output is a content Uri under the app's own provider authority, not a file Uri.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        assertEquals("com.dravera.romantic.love.photo.frame.provider", output.getAuthority());

        byte[] shot = Files.readAllBytes(Fixtures.jpeg(new File(app.getCacheDir(), "shot.jpg"), 0).toPath());
        // Writes the shot through the content resolver, as the camera app would, into the file
        // behind the provider Uri.
        try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
            out.write(shot);
        }
        // The capture result carries no data, so the activity must find the photo in its temp
        // file.
        shadow.receiveResult(capture, Activity.RESULT_OK, null);
        Intent editor = shadow.getNextStartedActivity();
        assertEquals(MasterActivity.class.getName(), editor.getComponent().getClassName());
        assertArrayEquals(shot, Files.readAllBytes(new File(editor.getStringExtra("imageUri")).toPath()));
    }

    @Test
    public void noCameraShowsAToastAndStartsNothing() {
        shadowOf(app).grantPermissions(STORAGE);
        // The camera feature is off, so the button should only show a toast.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, false);
        WelcomeActivity activity = launch(true);
        activity.findViewById(R.id.cameraBtn).performClick();
        assertEquals("No Camera Hardware available in your device!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void deniedPermissionShowsDeniedThenTheRationaleAsksAgain() {
        WelcomeActivity activity = launch(true);
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.galleryBtn).performClick();
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        // With nothing granted, the gallery button first asks for both storage permissions in one
        // request.
        assertArrayEquals(STORAGE, request.requestedPermissions);

        answer(shadow, PackageManager.PERMISSION_DENIED);
        AlertDialog denied = ShadowAlertDialog.getLatestAlertDialog();
        // A denial shows an alert with the permissions_not_granted message.
        assertEquals(app.getString(R.string.permissions_not_granted), shadowOf(denied).getMessage().toString());

        // After a denial Android asks for the rationale first; its OK button requests again.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        activity.findViewById(R.id.galleryBtn).performClick();
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.permission_storage_rationale), shadowOf(rationale).getMessage().toString());
        // OK on the rationale requests the permissions again, and answer below replies to that new
        // request.
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Fixtures.idle();

        answer(shadow, PackageManager.PERMISSION_GRANTED);
        // Granting both then starts the gallery pick that the first tap asked for.
        assertEquals("android.intent.action.PICK", shadow.getNextStartedActivity().getAction());
    }

    /** Answers the last permission request as the system does, with this result for both. */
    private static void answer(ShadowActivity shadow, int result) {
        // Robolectric records the request as a started activity with the system's
        // request-permissions action. The null check proves that exactly one request was made.
        Intent request = shadow.getNextStartedActivity();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", request.getAction());
        assertNull(shadow.getNextStartedActivity());
        // The result carries the names, and one result per name, in the extras the system uses.
        // The activity's permission callback therefore sees both storage permissions with the same
        // result.
        shadow.receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", STORAGE)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result, result}));
    }
}
