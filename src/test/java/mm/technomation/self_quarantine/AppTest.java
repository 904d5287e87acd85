/*
 * Robolectric tests that drive the app by clicks, with a local RegistryServer receiving the
 * registration POSTs. setUp publishes that server's url, gives the package a fixed signature and
 * opens the same default preferences that AQuery uses. The helpers chain the steps: openForm goes
 * through MainActivity, next builds the activity last started, choose makes a full round trip
 * through SelectorActivity, fill sets every field, and submit clicks save and pumps the main
 * looper until the reply is handled. Preferences written earlier in a test, such as "lang" or
 * stored form values, shape what later steps in that test see.
 */
package mm.technomation.self_quarantine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.Signature;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;

import registry.RegistryServer;

/** Each job of the app from its start, then the rules that they rest on. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    RegistryServer registry;
    SharedPreferences stored;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server take a free port, so its url can only be read after construction.
        registry = new RegistryServer(0);
        // The url goes into the "register.url" system property, through which the form tests reach
        // this server.
        System.setProperty("register.url", registry.url());
        // As a phone's installer would, sign the app.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("mm.technomation.self_quarantine").signatures =
                new Signature[]{new Signature("abcd")};
        // These are the same default preferences that AQuery reads and writes, so the assertions
        // see what the app stored.
        stored = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        registry.stop();
    }

    @Test
    public void startOpensIntroAndFormAndSwitchesLanguage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.intro).performClick();
        next(main, IntroActivity.class);
        main.findViewById(R.id.register).performClick();
        next(main, InfoFormActivity.class);
        main.findViewById(R.id.language).performClick();
        // Fresh preferences hold no "lang", so the first click stores "en" and the second stores
        // "mm".
        assertEquals("en", stored.getString("lang", null));
        assertEquals("English", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.language).performClick();
        assertEquals("mm", stored.getString("lang", null));
        assertEquals("\u1019\u103c\u1014\u103a\u1019\u102c", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void introClosesBackToMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.intro).performClick();
        IntroActivity intro = next(main, IntroActivity.class);
        intro.findViewById(R.id.ok).performClick();
        assertTrue(intro.isFinishing());
    }

    @Test
    public void formInMyanmar() {
        // With no stored "lang", "en".equals(null) is false, which matches english=false, so no
        // click happens and the form opens with "lang" still unset.
        InfoFormActivity form = openForm(false);
        assertEquals("\u1021\u1019\u100a\u103a", ((EditText) form.findViewById(R.id.name)).getHint().toString());
        assertEquals("\u1016\u1001\u1004\u103a", items(form, R.id.relation).get(0));
        assertEquals("\u1006\u1031\u1038\u101b\u102f\u1036", items(form, R.id.quarantine).get(0));
        assertEquals("\u1000\u1001\u103b\u1004\u103a\u1015\u103c\u100a\u103a\u1014\u101a\u103a", items(form, R.id.state).get(0));
        Calendar today = Calendar.getInstance();
        // The date is shown as day-month-year with a 1-based month; for example, 5 March 2026
        // gives "5-3-2026".
        assertEquals(today.get(Calendar.DAY_OF_MONTH) + "-" + (today.get(Calendar.MONTH) + 1) + "-" + today.get(Calendar.YEAR),
                text(form, R.id.dateOfEntry));
    }

    @Test
    public void formInEnglish() {
        InfoFormActivity form = openForm(true);
        assertEquals("Name", ((EditText) form.findViewById(R.id.name)).getHint().toString());
        assertEquals("Choose State", text(form, R.id.state));
        assertEquals("Father", items(form, R.id.relation).get(0));
        assertEquals("Hospital Quarantine", items(form, R.id.quarantine).get(0));
        // The English state list has 15 entries.
        assertEquals(15, items(form, R.id.state).size());
        assertEquals("Kachin State", items(form, R.id.state).get(0));
    }

    @Test
    public void choosingStateTownshipRelationQuarantineDateAndTime() {
        InfoFormActivity form = openForm(true);
        // Index 11 is the state that completeFormIsRegisteredStoredAndActivates later expects to
        // be sent as stateId "12".
        assertEquals("Yangon Region", choose(form, R.id.state, 11));
        // The township list is the one of the state chosen, found through its id.
        assertEquals(Arrays.asList("Kyauktada", "Insein", "Thanlyin"), items(form, R.id.township));
        assertEquals("Insein", choose(form, R.id.township, 1));
        assertEquals("Mother", choose(form, R.id.relation, 1));
        assertEquals("Home Quarantine", choose(form, R.id.quarantine, 4));
        assertEquals("Yangon Region", text(form, R.id.state));
        assertEquals("Insein", text(form, R.id.township));
        pickDateAndTime(form, 12);
        // updateDate takes a 0-based month, so the 2 passed in pickDateAndTime shows here as 3.
        assertEquals("5-3-2026", text(form, R.id.dateOfEntry));
        assertEquals("12:30 PM", text(form, R.id.timeOfEntry));
        pickDateAndTime(form, 15);
        // Hour 15 is shown on a 12-hour clock as "3:30 PM".
        assertEquals("3:30 PM", text(form, R.id.timeOfEntry));
    }

    @Test
    public void incompleteFormIsNotSent() {
        InfoFormActivity form = openForm(true);
        // Nothing has been filled in, so save must refuse to send.
        form.findViewById(R.id.save).performClick();
        assertEquals("Please complete form", ShadowToast.getTextOfLatestToast());
        assertTrue(registry.registrations.isEmpty());
    }

    @Test
    public void completeFormIsRegisteredStoredAndActivates() throws Exception {
        InfoFormActivity form = openForm(true);
        fill(form);
        submit(form);
        Map<String, String> sent = registry.registrations.get(0);
        assertEquals("Aung Aung", sent.get("name"));
        // fill types "987654", and the form sends it with "+959" in front.
        assertEquals("+959987654", sent.get("alt_phone"));
        assertEquals("12", sent.get("stateId"));
        assertEquals("Insein", sent.get("township"));
        // Year-month-day from the picked date, then the picked time in 24-hour form with zero
        // seconds.
        assertEquals("2026-3-5 12:30:00", sent.get("registeredDateTime"));
        assertEquals("2026-3-5 12:30:00", stored.getString("registeredDateTime", null));
        // fill types "09123456", and the leading "0" is replaced, giving "+959123456".
        assertEquals("+959123456", stored.getString("phone", null));
        assertEquals("Mother", stored.getString("alt_rel", null));
        assertEquals("registered", stored.getString("status", null));
        assertEquals(ActivateActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unreachableServerToastsItsError() throws Exception {
        InfoFormActivity form = openForm(true);
        fill(form);
        // With the server stopped, the POST's connection is refused and AQuery hands the exception
        // to the callback.
        registry.stop();
        submit(form);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("refused"));
        // A failed registration stores nothing.
        assertEquals(null, stored.getString("name", null));
    }

    @Test
    public void reopenedFormShowsStoredValues() throws Exception {
        InfoFormActivity form = openForm(true);
        fill(form);
        submit(form);
        // The stored "lang" is "en", so openForm(false) clicks once and turns it to "mm".
        InfoFormActivity reopened = openForm(false);
        assertEquals("Aung Aung", text(reopened, R.id.name));
        assertEquals("+959987654", text(reopened, R.id.alt_phone));
        assertEquals("Yangon Region", text(reopened, R.id.state));
        assertEquals("Home Quarantine", text(reopened, R.id.quarantine));
        assertEquals("5-3-2026", text(reopened, R.id.dateOfEntry));
        // The townships offered are those of the stored state, without choosing it again.
        assertEquals(Arrays.asList("\u1000\u103b\u1031\u102c\u1000\u103a\u1010\u1036\u1010\u102c\u1038",
                "\u1021\u1004\u103a\u1038\u1005\u102d\u1014\u103a", "\u101e\u1014\u103a\u101c\u103b\u1004\u103a"),
                items(reopened, R.id.township));
    }

    @Test
    public void upClosesFormOnlyOnceRegistered() throws Exception {
        InfoFormActivity form = openForm(true);
        // Before registering, Up only toasts and leaves the form open.
        shadowOf(form).clickMenuItem(android.R.id.home);
        assertFalse(form.isFinishing());
        assertEquals("Complete the form!", ShadowToast.getTextOfLatestToast());
        fill(form);
        submit(form);
        // "lang" is already "en" here, so no click happens.
        InfoFormActivity reopened = openForm(true);
        shadowOf(reopened).clickMenuItem(android.R.id.home);
        assertTrue(reopened.isFinishing());
    }

    @Test
    public void phoneNumbersAreStoredInPlus959Form() throws Exception {
        InfoFormActivity form = openForm(true);
        fill(form);
        // Each of the four forms, with or without "+", "959" or "0", must end up stored as
        // "+959123". Every submit sends a new registration.
        for (String phone : new String[]{"+959123", "959123", "09123", "123"}) {
            ((EditText) form.findViewById(R.id.phone)).setText(phone);
            submit(form);
            assertEquals(phone, "+959123", stored.getString("phone", null));
        }
    }

    @Test
    public void hexStringPadsEachByte() {
        // Each byte becomes two lowercase hex digits: 0x0A gives "0a", 0xFF gives "ff", and 0
        // gives "00".
        assertEquals("0aff00", InfoFormActivity.toHexString(new byte[]{0x0A, (byte) 0xFF, 0}));
    }

    @Test
    public void appHashOfKnownSignature() {
        // The single "abcd" signature set in setUp yields exactly this one hash.
        assertEquals(Arrays.asList("VVMHbd4+dqK"),
                new AppSignatureHashHelper(RuntimeEnvironment.getApplication()).getAppSignatures());
    }

    InfoFormActivity openForm(boolean english) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A click turns any value other than "en" into "en", and "en" into "mm". So a click is
        // made only when the current state differs from the wanted one, and that single click
        // always reaches it.
        if (english != "en".equals(stored.getString("lang", null))) {
            main.findViewById(R.id.language).performClick();
        }
        main.findViewById(R.id.register).performClick();
        return next(main, InfoFormActivity.class);
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity takes the intent off the queue, so each started activity can be
        // fetched only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The activity is built with the started intent, so its extras arrive as they would on a
        // device.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static ArrayList<String> items(InfoFormActivity form, int button) {
        form.findViewById(button).performClick();
        // Reads the list offered to the selector straight from the request, without opening the
        // selector; this consumes that request.
        return shadowOf(form).getNextStartedActivityForResult().intent.getStringArrayListExtra("items");
    }

    /** Picks the item at index in the selector that the button opens, and hands the pick back. */
    static String choose(InfoFormActivity form, int button, int index) {
        form.findViewById(button).performClick();
        ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        SelectorActivity selector = Robolectric.buildActivity(SelectorActivity.class, request.intent).setup().get();
        ((ListView) selector.findViewById(R.id.list)).performItemClick(null, index, index);
        assertTrue(selector.isFinishing());
        Intent pick = shadowOf(selector).getResultIntent();
        // Feeds the selector's result back to the form as the answer to its own request, so the
        // form applies the pick as it would on a device.
        shadowOf(form).receiveResult(request.intent, shadowOf(selector).getResultCode(), pick);
        assertEquals(index, pick.getIntExtra("index", -1));
        return pick.getStringExtra("data");
    }

    static void pickDateAndTime(InfoFormActivity form, int hour) {
        form.findViewById(R.id.dateOfEntry).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is 0-based, so 2 means March.
        date.updateDate(2026, 2, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main-looper work that the button click posted, so the form has updated before
        // the next step.
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.timeOfEntry).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void fill(InfoFormActivity form) {
        // The phone numbers are typed in the short local forms whose normalised "+959" versions
        // the tests check.
        String[][] fields = {{"name", "Aung Aung"}, {"phone", "09123456"}, {"nrc", "12/ABC(N)123456"},
                {"address", "No. 1, Insein Road"}, {"alt_phone", "987654"}};
        for (String[] field : fields) {
            // Views are looked up by resource id name, so each key must match a view id in the
            // form's layout.
            int id = form.getResources().getIdentifier(field[0], "id", form.getPackageName());
            ((EditText) form.findViewById(id)).setText(field[1]);
        }
        // State is chosen before township, because the township list offered depends on the chosen
        // state.
        choose(form, R.id.state, 11);
        choose(form, R.id.township, 1);
        choose(form, R.id.relation, 1);
        choose(form, R.id.quarantine, 4);
        pickDateAndTime(form, 12);
    }

    /** Saves, then runs the main thread until the reply has been handled. */
    static void submit(InfoFormActivity form) throws InterruptedException {
        form.findViewById(R.id.save).performClick();
        // Waits at most 500 rounds of 10 ms, about 5 seconds. The sleep gives the posting thread
        // time to finish, and idle then runs the posted callback that dismisses the dialog shown
        // while the reply is awaited.
        for (int i = 0; i < 500 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the reply was not handled within that time.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
