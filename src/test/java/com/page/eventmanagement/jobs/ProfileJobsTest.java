/*
 * Drives the profile screen end to end under Robolectric against the harness's stub backend. Each
 * test signs in, opens the form through the splash and the home's more-options sheet, edits fields
 * or picks a picture, then checks what the backend stored. The helpers share one flow: openProfile
 * waits until the countries and the form have loaded, and pick hands a content Uri back through
 * the chooser result. save and saveGranting click save, then either assert that no permission was
 * requested or answer the storage request as granted. Other tests cover validation, the size
 * refusal, switching locale, a single failed load and the process-lifecycle observer.
 */
package com.page.eventmanagement.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.page.eventmanagement.Activities.EventsBaseActivity;
import com.page.eventmanagement.Activities.MyProfileActivity;
import com.page.eventmanagement.Activities.SplashScreenActivity;
import com.page.eventmanagement.AppHarness;
import com.page.eventmanagement.Helpers.Constants;
import com.page.eventmanagement.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Arrays;

import stubbackend.Data;

/** Issue 13, J26-J28: my profile, its avatar and its language, opened from the home's more-options sheet. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest extends AppHarness {

    /** Ana signs in, the splash loads her and the countries, the sheet's My profile opens the form. */
    private MyProfileActivity openProfile() {
        // Signing in first leaves a stored session, so the splash can forward to the home rather
        // than to the login form.
        signIn("ana@example.com", "Ana12345!");
        EventsBaseActivity home = follow(launch(SplashScreenActivity.class, null), EventsBaseActivity.class);
        // The country list is filled asynchronously into a static; waiting here keeps the later
        // country checks from racing that load.
        waitUntil("the countries", () -> !Constants.COUNTRIES.isEmpty());
        // The More options button opens a sheet, and its My profile entry starts the profile
        // activity that follow then picks up.
        home.findViewById(R.id.btnMoreOptions).performClick();
        home.findViewById(R.id.btnMyProfile).performClick();
        MyProfileActivity profile = follow(home, MyProfileActivity.class);
        // The form counts as ready only once the allData container is visible; before that the
        // fields could still be empty.
        waitUntil("the form", () -> profile.findViewById(R.id.allData).getVisibility() == View.VISIBLE);
        return profile;
    }

    /** Save with no new picture: nothing is read from storage, so no permission is asked for (none is granted here). */
    private static void save(MyProfileActivity profile) {
        find(profile, R.id.btnSaveChanges).performClick();
        // Any permission request here would mean the save tried to read storage, which it must not
        // do without a picked picture.
        assertNull(shadowOf(profile).getLastRequestedPermission());
    }

    /** Save a picked picture, then the storage permission request answered as a device does: granted, if the manifest asks for it. */
    private static void saveGranting(MyProfileActivity profile) throws Exception {
        find(profile, R.id.btnSaveChanges).performClick();
        // The storage request is launched as an activity with ACTION_REQUEST_PERMISSIONS, so it is
        // taken from the started-activity queue before the request details are read.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(profile).getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest request = shadowOf(profile).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, request.requestedPermissions);
        // The manifest must declare the permission; without that a device denies it without
        // asking, and granting it here would not match a device.
        String[] declared = profile.getPackageManager().getPackageInfo(profile.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        assertTrue(Arrays.asList(declared).contains(Manifest.permission.READ_EXTERNAL_STORAGE));
        // The permission is granted in the shadow application first so later checks pass, and then
        // the callback is sent with the activity's own request code, which resumes the save.
        shadowOf(profile.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        profile.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
    }

    /**
     * Casting to TextView also covers the EditText and AutoCompleteTextView fields, since both
     * extend it.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) find(activity, id)).getText().toString();
    }

    @Test
    public void profileIsFilledAndSaved() throws Exception {
        MyProfileActivity profile = openProfile();
        // These values are the signed-in user's stored profile as the backend returns it.
        assertEquals("Ana", text(profile, R.id.edtFirstName));
        assertEquals("Petrović", text(profile, R.id.edtLastName));
        assertEquals("Sales Manager", text(profile, R.id.edtPosition));
        assertEquals("64", text(profile, R.id.edtPhoneMiddlePart));
        assertEquals("1234567", text(profile, R.id.edtDirectPhone));
        assertEquals("Ms", text(profile, R.id.autoCompleteTextPrefixes));
        assertEquals("English", text(profile, R.id.autoCompleteTextLanguages));
        assertEquals("Serbia", text(profile, R.id.edtCountry));
        ImageView avatar = find(profile, R.id.avatarView);
        // The stored avatar loads separately from the text fields, so its drawable is polled
        // rather than asserted at once.
        waitUntil("Ana's stored avatar", () -> avatar.getDrawable() != null);

        ((TextView) find(profile, R.id.edtFirstName)).setText("Anna");
        ((TextView) find(profile, R.id.edtDirectPhone)).setText("7654321");
        ((AutoCompleteTextView) find(profile, R.id.autoCompleteTextPrefixes)).setText("Dr", false);
        // Setting the prefix with filtering off replaces the text without opening the suggestion
        // dropdown.
        find(profile, R.id.edtCountry).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView countries = dialog.findViewById(R.id.recyclerView);
        // A RecyclerView in Robolectric has no size until it is laid out; a 1000 by 2000 layout
        // makes it bind rows so that getChildAt returns them.
        countries.layout(0, 0, 1000, 2000);
        // The first row carries a dialling code before the name, and clicking the second row
        // selects the next country.
        assertEquals("+381 Serbia", ((TextView) countries.getChildAt(0)).getText().toString());
        countries.getChildAt(1).performClick();
        dialog.findViewById(R.id.btnYes).performClick();
        // The field updates only after Yes confirms the choice, and it shows the code and the name
        // together.
        waitUntil("the chosen country", () -> text(profile, R.id.edtCountry).equals("+387 Bosnia and Herzegovina"));

        save(profile);
        waitUntil("the screen to close", profile::isFinishing);
        // After the save, user u1 holds the edited name and phone, prefix id 3 for Dr and country
        // id 2 for the second entry in the list. The avatar name is unchanged because no new
        // picture was picked.
        Data.User ana = backend.data().user("u1");
        assertEquals("Anna", ana.firstName);
        assertEquals("7654321", ana.directPhone);
        assertEquals(Integer.valueOf(3), ana.fkPersonPrefixId);
        assertEquals(Integer.valueOf(2), ana.fkCountryId);
        assertEquals("avatar-ana.png", ana.avatarName);
    }

    @Test
    public void emptyRequiredFieldIsMarkedAndNothingSent() {
        MyProfileActivity profile = openProfile();
        ((TextView) find(profile, R.id.edtDirectPhone)).setText("");
        find(profile, R.id.btnSaveChanges).performClick();
        // A single-space error marks the empty field without showing a message text, while the
        // filled fields stay without an error.
        assertEquals(" ", ((TextInputLayout) find(profile, R.id.lytDirectPhone)).getError().toString());
        assertNull(((TextInputLayout) find(profile, R.id.lytFirstName)).getError());
        assertNull(shadowOf(profile).getLastRequestedPermission());
        assertFalse(profile.isFinishing());
        // The backend's request log proves the edit call was never sent.
        assertFalse(backend.requests.contains("POST /api/Account/edit-user-self"));
    }

    /** The picture picker hands back a content Uri with these bytes, as a device's picker does. */
    private static void pick(MyProfileActivity profile, String name, byte[] picture) {
        // The name is encoded so that names with spaces still form a valid content Uri path.
        Uri uri = Uri.parse("content://com.example.gallery/pictures/" + Uri.encode(name));
        // The supplier builds a new stream each time the Uri is opened, so the picture can be read
        // more than once.
        shadowOf(profile.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(picture));
        // Mapping png lets MimeTypeMap return a type for names whose extension it can extract.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png");
        find(profile, R.id.avatarView).performClick();
        // Clicking the avatar starts a chooser for a result, and the test answers that same intent
        // with RESULT_OK and the Uri, as a picker would.
        ShadowActivity.IntentForResult chooser = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        shadowOf(profile).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    @Test
    public void pickedAvatarIsUploadedAndSaved() throws Exception {
        MyProfileActivity profile = openProfile();
        byte[] picture;
        // A real PNG from the test resources is used so the picked picture decodes into a visible
        // drawable.
        try (InputStream in = getClass().getResourceAsStream("/stubbackend/avatar.png")) {
            picture = in.readAllBytes();
        }
        pick(profile, "holiday.png", picture);
        ImageView avatar = find(profile, R.id.avatarView);
        waitUntil("the picked picture", () -> avatar.getDrawable() != null);
        saveGranting(profile);
        waitUntil("the screen to close", profile::isFinishing);
        assertEquals("holiday.png", backend.data().user("u1").avatarName);
        // The uploaded bytes must match the picked file exactly and be stored under the picked
        // name.
        assertArrayEquals(picture, backend.data().files.get("holiday.png"));
    }

    /** A name with spaces gives MimeTypeMap no extension, so the picture goes up without a type. */
    @Test
    public void pictureWhoseTypeIsUnknownIsUploadedToo() throws Exception {
        MyProfileActivity profile = openProfile();
        // Three arbitrary bytes are enough here, because only the upload and the stored name are
        // checked, not a preview.
        pick(profile, "Ljeto na moru.png", new byte[]{1, 2, 3});
        saveGranting(profile);
        waitUntil("the screen to close", profile::isFinishing);
        assertEquals("Ljeto na moru.png", backend.data().user("u1").avatarName);
    }

    @Test
    public void tooLargeAvatarIsRefused() {
        MyProfileActivity profile = openProfile();
        // The save click must show file_too_large, keep the screen open and upload nothing.
        pick(profile, "holiday.png", new byte[3000001]);
        find(profile, R.id.btnSaveChanges).performClick();
        waitUntil("file_too_large", () -> visibleTexts(profile.getWindow().getDecorView()).contains(profile.getString(R.string.file_too_large)));
        assertFalse(profile.isFinishing());
        assertTrue(backend.data().uploads.isEmpty());
    }

    private static int emptyListImage(EventsBaseActivity home) {
        // Reads the empty-list image from the fragment tagged "1" and returns the resource id its
        // drawable was made from, which shows which locale's resources were used.
        ImageView image = home.getSupportFragmentManager().findFragmentByTag("1").requireView().findViewById(R.id.img);
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void chosenLanguageSwitchesLocaleAndReopensTheHome() throws Exception {
        MyProfileActivity profile = openProfile();
        ((AutoCompleteTextView) find(profile, R.id.autoCompleteTextLanguages)).setText("Srpski", false);
        save(profile);
        // A language change makes the save start the home again as well as finish the profile.
        EventsBaseActivity home = follow(profile, EventsBaseActivity.class);
        assertTrue(profile.isFinishing());
        assertEquals(Integer.valueOf(2), backend.data().user("u1").fkLanguageId);
        // The new home runs under the sr locale, so its empty-list image resolves to the activesrb
        // drawable.
        assertEquals("sr", home.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals(R.drawable.activesrb, emptyListImage(home));
    }

    /** A dead network: the user is asked for once, not again and again. */
    @Test
    public void failedLoadIsNotRepeated() {
        signIn("ana@example.com", "Ana12345!");
        // With connections dropped, every load of the user fails.
        backend.dropConnections = true;
        launch(MyProfileActivity.class, null);
        // A fixed 1.5 seconds of wall-clock time gives any retry loop the chance to send more
        // requests.
        long end = System.currentTimeMillis() + 1500;
        waitUntil("a while", () -> System.currentTimeMillis() > end);
        // Exactly one get-current-user request proves that the failure is not retried.
        assertEquals(1, backend.requests.stream().filter("GET /api/Account/get-current-user"::equals).count());
    }

    /** A closed profile no longer watches the process going to the background. */
    @Test
    public void closedProfileStopsWatchingTheProcess() throws Exception {
        signIn("ana@example.com", "Ana12345!");
        // setup drives the activity through create, start and resume.
        ActivityController<MyProfileActivity> controller = Robolectric.buildActivity(MyProfileActivity.class).setup();
        // The process lifecycle is a LifecycleRegistry, so events can be pushed into it directly;
        // resuming it first makes the later pause a real transition.
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        process.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        // The activity is destroyed before the process pauses; if it were still observing, its
        // inBackground flag would turn true.
        controller.pause().stop().destroy();
        process.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        // The flag is private, so it is read through reflection.
        Field inBackground = MyProfileActivity.class.getDeclaredField("inBackground");
        inBackground.setAccessible(true);
        assertFalse(inBackground.getBoolean(controller.get()));
    }
}
