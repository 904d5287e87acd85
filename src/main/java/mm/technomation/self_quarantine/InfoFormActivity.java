/*
 * Runs a quarantine registration form: it fills the fields from stored strings saved by an earlier
 * successful registration, loads state and township lists from an asset text file, and collects
 * choices through SelectorActivity and date and time dialogs. The selected* and picked* fields
 * hold the form state shared between the pickers, onActivityResult and saveUserData.
 * selectedStateIndex indexes states and stateIds in parallel and, through the parsed id, the
 * townships map. saveUserData checks the form, posts it together with device, cell and app-hash
 * values gathered in onCreate, and on an "OK" reply stores the values and opens ActivateActivity.
 */
package mm.technomation.self_quarantine;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaDrm;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.aquery.AQuery;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import mm.technomation.mmtext.MMButtonView;
import mm.technomation.mmtext.MMEditText;
import mm.technomation.mmtext.MMToast;

import org.json.JSONObject;

public class InfoFormActivity extends AppCompatActivity {
    AQuery aq;
    /**
     * The cell values stay 0 when getCellId returns early or finds no cell location, and
     * saveUserData then sends "0" for lac and cid.
     */
    int cid, lac, psc;
    String carrierId, operatorName;

    MMEditText name, phone, nrc, address, altPhone, pointOfEntry, originCountry;
    MMButtonView state, township, relation, dateOfEntry, timeOfEntry, quarantine;
    /**
     * states and stateIds are parallel lists in asset-file order, so index i names the same state
     * in both, and selectedStateIndex is an index into both.
     */
    ArrayList<String> states, stateIds;
    ArrayList<String> altContactRelations, typeofQuarantine;
    /**
     * The key is the numeric id parsed from a state line's second '#' field; the value holds that
     * state's township names in file order.
     */
    Map<Integer, ArrayList<String>> townships; // states and its townships
    /**
     * An empty string means no choice yet; saveUserData rejects the form while any of these is
     * empty.
     */
    String selectedTownship = "", selectedState = "", selectedRelation = "", selectedQuarantine="";
    int selectedStateIndex=0;

    /**
     * -1 marks a part as unset. pickedMonth is zero-based like Calendar.MONTH, and the other parts
     * are stored as shown.
     */
    int pickedDay = -1, pickedMonth = -1, pickedYear = -1, pickedHour = -1, pickedMinute = -1;

    /**
     * Request codes for SelectorActivity; onActivityResult uses them to decide which field the
     * returned string fills.
     */
    static final int CHOOSE_TOWNSHIP = 1, CHOOSE_STATE = 2, CHOOSE_RELATION = 3, CHOOSE_QUARANTINE = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_form);
        // Fills operatorName, carrierId and the cell values once, before any views are looked up;
        // saveUserData reads these values only when it submits.
        getCellId();
        aq = new AQuery(this);
        name = findViewById(R.id.name);
        phone = findViewById(R.id.phone);
        nrc = findViewById(R.id.nrc);
        address = findViewById(R.id.address);
        altPhone = findViewById(R.id.alt_phone);

        pointOfEntry = findViewById(R.id.pointOfEntry);
        originCountry = findViewById(R.id.originCountry);

        state = findViewById(R.id.state);
        township = findViewById(R.id.township);
        relation = findViewById(R.id.relation);

        dateOfEntry = findViewById(R.id.dateOfEntry);
        timeOfEntry = findViewById(R.id.timeOfEntry);
        quarantine = findViewById(R.id.quarantine);
        // A stored "lang" of "en" switches hints and labels to English and picks the English
        // option lists. Any other value, or no value, keeps the layout text and uses the Unicode
        // lists in the else branch.
        if(aq.grabString("lang")!=null && aq.grabString("lang").equals("en")){
            name.setMyanmarHint("Name");
            phone.setMyanmarHint("Phone");
            nrc.setMyanmarHint("NRC / Passpord");
            address.setMyanmarHint("Address / Facility");
            altPhone.setMyanmarHint("Alt Phone");
            pointOfEntry.setMyanmarHint("Point of Entry");
            originCountry.setMyanmarHint("Origin Country");
            aq.id(R.id.state).text("Choose State");
            aq.id(R.id.township).text("Choose Township");
            aq.id(R.id.relation).text("Choose Relation");
            aq.id(R.id.save).text("Save");
            aq.id(R.id.textView2).text("Registration");
            aq.id(R.id.textView3).text("Emergency Contact");
            aq.id(R.id.startDate).text("Start Quarantine Date");
            aq.id(R.id.quarantine).text("Choose Type of Quarantine");

            // List order is the order the selector shows. The chosen string itself, not its
            // position, is sent as alt_rel or quarantine.
            altContactRelations = new ArrayList<>(Arrays.asList("Father","Mother","Brother","Sister", "Spouse", "Relative/Friend"));
            typeofQuarantine = new ArrayList<>(Arrays.asList("Hospital Quarantine", "Hotel Quarantine", "Facility Quarantine","Community Quarantine", "Home Quarantine", "Other"));

        }
        else{
            altContactRelations = new ArrayList<>(Arrays.asList("\u1016\u1001\u1004\u103a", "\u1019\u102d\u1001\u1004\u103a", "\u1021\u1005\u103a\u1000\u102d\u102f/\u100a\u102e/\u1019\u1031\u102c\u1004\u103a", "\u1021\u1005\u103a\u1019/\u100a\u102e\u1019", "\u1021\u102d\u1019\u103a\u1011\u1031\u102c\u1004\u103a\u1016\u1000\u103a", "\u1019\u102d\u1010\u103a\u1006\u103d\u1031/\u1021\u1019\u103b\u102d\u102f\u1038"));
            typeofQuarantine = new ArrayList<>(Arrays.asList("\u1006\u1031\u1038\u101b\u102f\u1036","\u101f\u102d\u102f\u1010\u101a\u103a","\u1021\u1005\u102d\u102f\u1038\u101b\u1005\u102e\u1005\u1009\u103a\u1011\u102c\u1038\u101e\u1031\u102c \u1021\u1006\u1031\u102c\u1004\u103a\u1019\u103b\u102c\u1038 \u1014\u103e\u1004\u103a\u1037 \u1018\u102f\u1014\u103a\u1038\u1000\u103c\u102e\u1038\u1000\u103b\u1031\u102c\u1004\u103a\u1038\u1019\u103b\u102c\u1038","\u101b\u103d\u1015\u103a\u101b\u103d\u102c\u1019\u103e \u1015\u103c\u1004\u103a\u1006\u1004\u103a\u1011\u102c\u1038\u101e\u1031\u102c\u1014\u1031\u101b\u102c","\u101b\u1015\u103a\u101b\u103d\u102c\u1019\u103e \u1005\u1031\u102c\u1004\u103a\u1037\u1000\u103c\u100a\u103a\u1037\u101e\u100a\u103a\u1037 \u1014\u1031\u1021\u102d\u1019\u103a","\u1021\u1001\u103c\u102c\u1038"));
        }

        // Fetching all townships of all states from assets folder
        townships = new HashMap<>();
        states = new ArrayList<>();
        stateIds = new ArrayList<>();
        BufferedReader reader = null;
        try {
            // The same lang check picks the asset file, so state and township names match the
            // label language.
            if(aq.grabString("lang")!=null && aq.grabString("lang").equals("en")) {
                reader =
                        new BufferedReader(
                                new InputStreamReader(getAssets().open("state_township_data_english.txt")));
            }
            else {
                reader =
                        new BufferedReader(
                                new InputStreamReader(getAssets().open("state_township_data_unicode.txt")));
            }
            String mLine;
            // key holds the id of the most recent state line; each indented line that follows is
            // added to that state's township list.
            int key = -1;

            while ((mLine = reader.readLine()) != null) {
                // A line without a leading tab is a state line such as "Name#3": states gets
                // "Name", stateIds gets "3", and townships gets an empty list under key 3.
                if(!mLine.startsWith("\t")){
                    String[] parts = mLine.split("#");
                    // The id is kept as a String in stateIds and as an int map key; chooseTownship
                    // parses the string again to look up the list.
                    key = Integer.parseInt(parts[1]);
                    states.add(parts[0].trim());
                    stateIds.add(parts[1]);
                    townships.put(key, new ArrayList<String>());
                }
                else {
                    townships.get(key).add(mLine.trim());
                }
            }
        } catch (IOException e) {
            //log the exception
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    //log the exception
                    e.printStackTrace();
                }
            }
        }

        // Prefills the text fields from the strings that saveUserData stores after an "OK" reply.
        name.setText(aq.grabString("name"));
        phone.setText(aq.grabString("phone"));
        nrc.setText(aq.grabString("nrc"));
        altPhone.setText(aq.grabString("alt_phone"));
        address.setText(aq.grabString("address"));

        originCountry.setText(aq.grabString("originCountry"));
        pointOfEntry.setText(aq.grabString("pointOfEntry"));

        // The stored value is parsed as "yyyy-MM-dd HH:mm:ss", but only the date is restored:
        // pickedHour and pickedMinute stay -1 until chooseDate or chooseTime sets them.
        if(aq.grabString("registeredDateTime")!=null){
            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = null;
            try {
                date = formatter.parse(aq.grabString("registeredDateTime"));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            pickedDay = Integer.parseInt(android.text.format.DateFormat.format("dd", date).toString());
            // The stored month is one-based, so 1 is taken away for the zero-based field. A stored
            // month of 03 gives pickedMonth 2, and the label shows 3 again.
            pickedMonth = Integer.parseInt(android.text.format.DateFormat.format("MM", date).toString()) - 1;
            pickedYear = Integer.parseInt(android.text.format.DateFormat.format("yyyy", date).toString());
            dateOfEntry.setMyanmarText(pickedDay + "-" + (pickedMonth + 1) + "-" + pickedYear);
        }
        else {
            // With no stored date, today at 00:00 is used, so the hour and minute checks pass
            // without a time pick. Calendar.MONTH is zero-based, so March gives 2 and shows 3.
            final Calendar calendar = Calendar.getInstance();
            pickedYear = calendar.get(Calendar.YEAR);
            pickedMonth = calendar.get(Calendar.MONTH);
            pickedDay = calendar.get(Calendar.DAY_OF_MONTH);
            pickedHour = 0;
            pickedMinute = 0;
            dateOfEntry.setMyanmarText(pickedDay + "-" + (pickedMonth + 1) + "-" + pickedYear);
        }


        // These restore selections stored after an earlier successful registration, so the
        // emptiness checks in saveUserData pass. The state's index is found again from its stored
        // id, or is the first state when no id was stored.
        if(aq.grabString("alt_rel")!=null) {
            selectedRelation = aq.grabString("alt_rel");
            relation.setMyanmarText(selectedRelation);
        }
        if(aq.grabString("township")!=null) {
            selectedTownship = aq.grabString("township");
            township.setMyanmarText(selectedTownship);
        }
        if(aq.grabString("state")!=null) {
            selectedState = aq.grabString("state");
            state.setMyanmarText(selectedState);
            // indexOf gives -1 when the stored id is not among the loaded ids or none was stored;
            // Math.max clamps that to 0, the first state.
            selectedStateIndex = Math.max(0, stateIds.indexOf(aq.grabString("stateId")));
        }
        if(aq.grabString("quarantine")!=null) {
            selectedQuarantine = aq.grabString("quarantine");
            quarantine.setMyanmarText(selectedQuarantine);
        }

        // Stores the current device identifier under "imei" every time the form opens, and logs
        // it.
        aq.saveString("imei", getDeviceIMEI());
        Log.d("imei", String.valueOf(aq.grabString("imei")));


        AppSignatureHashHelper appSignatureHashHelper = new AppSignatureHashHelper(this);
        // Keeps only the first signature hash from the helper. saveUserData sends it, and
        // onOptionsItemSelected requires it to be stored.
        aq.saveString("apphash", appSignatureHashHelper.getAppSignatures().get(0));



    }


    /**
     * Make sure phone number start with +959
     */
    private String validatePhoneNumber(String phone){
        // Worked cases: "+959123" is returned unchanged, "959123" gets a "+", "09123" becomes
        // "+959123", and "9123" becomes "+9599123". An empty string gives "+959".
        if(phone.startsWith("+959")){
            return phone;
        }
        else if (phone.startsWith("959")){
            return "+"+phone;
        }
        else if (phone.startsWith("09")){
            return "+959"+phone.substring(2);
        }
        return "+959"+phone;
    }


    /**
     * Masks each byte with 0xff so negative bytes read as 0–255, then pads single digits to two.
     * Byte -1 gives "ff" and 10 gives "0a", so the output has twice as many characters as the
     * array has bytes.
     */
    public static String toHexString(byte[] array) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < array.length; i++) {
            String hex = Integer.toHexString(0xff & array[i]);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }


    /**
     * On API 18 and up, reads the MediaDrm device-unique-id property for the WIDEVINE_UUID scheme
     * and returns it as hex, or null if any step throws. Below API 18 it uses
     * TelephonyManager.getDeviceId, but only when READ_PHONE_STATE is granted; otherwise it
     * returns null.
     */
    public String getDeviceIMEI() {
        String deviceUniqueIdentifier = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            UUID WIDEVINE_UUID = new UUID(-0x121074568629b532L, -0x5c37d8232ae2de13L);
            try {
                MediaDrm md = new MediaDrm(WIDEVINE_UUID);
                byte[] widevineId = md.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID);
                // The MediaDrm object is released as soon as the property bytes are read, before
                // they are converted to hex.
                md.release();
                deviceUniqueIdentifier = toHexString(widevineId);
            } catch (Exception e) {
                e.printStackTrace();
                deviceUniqueIdentifier = null;
            }
        } else {
            TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                deviceUniqueIdentifier = tm.getDeviceId();
            }
        }
        return deviceUniqueIdentifier;
    }

    /**
     * Operator name and numeric operator code are read on every call. Cell id, area code and
     * primary scrambling code are read only on GSM phones when at least one location permission is
     * granted.
     */
    private void getCellId() {
        TelephonyManager tel = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        operatorName = tel.getNetworkOperatorName();
        carrierId = tel.getNetworkOperator();

        if(tel.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {

            // Returns only when neither fine nor coarse location is granted; either one alone is
            // enough to read the cell location.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            GsmCellLocation location = (GsmCellLocation) tel.getCellLocation();
            if (location != null) {
                cid = location.getCid();
                lac = location.getLac();
                psc = location.getPsc();
                Log.d("GetCellID", "LAC: " + location.getLac() + " CID: " + location.getCid() + " PSC: " + psc + " OPR: " + operatorName + " CarrierID: " + carrierId);
            }

        }
    }


    /**
     * originCountry and pointOfEntry are not checked, so they may be empty. Every other text
     * field, all four selections and all five date and time parts must be set before anything is
     * sent.
     */
    public void saveUserData(View v){
        if(name.getText().toString().equals("")
                || phone.getText().toString().equals("")
                || nrc.getText().toString().equals("")
                || altPhone.getText().toString().equals("")
                || address.getText().toString().equals("")
                || selectedTownship.equals("")
                || selectedState.equals("")
                || selectedRelation.equals("")
                || selectedQuarantine.equals("")
                || pickedDay == -1
                || pickedMonth == -1
                || pickedYear == -1
                || pickedHour == -1
                || pickedMinute == -1){
            if(aq.grabString("lang")!=null && aq.grabString("lang").equals("en")){
                MMToast.makeMMText(InfoFormActivity.this, "Please complete form", Toast.LENGTH_SHORT).show();
            }
            else {
                MMToast.makeMMText(InfoFormActivity.this, "Form \u1015\u103c\u102e\u1038\u1006\u102f\u1036\u1038\u1021\u1031\u102c\u1004\u103a\u1016\u103c\u100a\u1037\u103a\u1015\u102b", Toast.LENGTH_SHORT).show();
            }
        }
        else{


            Map<String, String> postParams = new HashMap<>();
            postParams.put("name", name.getText().toString());
            postParams.put("phone", phone.getText().toString());
            postParams.put("nrc", nrc.getText().toString());
            // In the request only alt_phone is normalized, and phone goes as typed. The success
            // path stores both in normalized form.
            postParams.put("alt_phone", validatePhoneNumber(altPhone.getText().toString()));
            postParams.put("address", address.getText().toString());
            postParams.put("township", selectedTownship);
            postParams.put("quarantine", selectedQuarantine);

            postParams.put("originCountry", originCountry.getText().toString());
            postParams.put("pointOfEntry", pointOfEntry.getText().toString());

            // The zero-based pickedMonth goes as one-based. Parts are not zero-padded, e.g. March,
            // day 5, hour 9 and minute 7 give "...-3-5 9:7:00".
            postParams.put("registeredDateTime", pickedYear+"-"+(pickedMonth+1)+"-"+pickedDay+" "+pickedHour+":"+pickedMinute+":00");


            postParams.put("state", selectedState);
            // With no state picked and none restored, selectedStateIndex is 0, so the first
            // state's id is sent.
            postParams.put("stateId", stateIds.get(selectedStateIndex));
            postParams.put("alt_rel", selectedRelation); // Relative relation
            // The identifier is read again here rather than taken from the value stored in
            // onCreate.
            postParams.put("imei", getDeviceIMEI()); // IMEI
            postParams.put("apphash", aq.grabString("apphash")); // App Hash
            postParams.put("lac", Integer.toString(lac)); // Location Area Code
            postParams.put("cid", Integer.toString(cid)); // Cell Id
            postParams.put("operatorName", operatorName); // Network Operator name
            postParams.put("carrierId", carrierId); // Network Carrier Id



            // The endpoint comes from the register.url system property and falls back to the
            // built-in address when the property is unset.
            aq.ajax(System.getProperty("register.url", "https://api.registry.example/public/register-patient")).
                    postForm(postParams).
                    showLoading().response((response, ex) -> {
                        Log.d("response", response);
                        // An empty body is treated as a failure, and the exception's message is
                        // shown as a toast.
                        if(response.isEmpty()){
                            aq.toast(ex.getMessage());
                        }
                        else{
                            try {
                                // A body that is not valid JSON throws here; the catch below shows
                                // the exception's message.
                                JSONObject json = new JSONObject(response);
                                // Only "response":"OK" stores the data. Any other reply leaves
                                // storage unchanged and shows nothing; an error shows its message.
                                if(json.optString("response").equals("OK")) {
                                    aq.saveString("name", name.getText().toString());
                                    aq.saveString("phone", validatePhoneNumber(phone.getText().toString()));
                                    aq.saveString("nrc", nrc.getText().toString());
                                    aq.saveString("address", address.getText().toString());
                                    aq.saveString("township", selectedTownship);
                                    aq.saveString("state", selectedState);
                                    aq.saveString("stateId", stateIds.get(selectedStateIndex));
                                    aq.saveString("quarantine", selectedQuarantine);
                                    aq.saveString("pointOfEntry", pointOfEntry.getText().toString());
                                    aq.saveString("originCountry", originCountry.getText().toString());
                                    aq.saveString("alt_phone", validatePhoneNumber(altPhone.getText().toString()));
                                    aq.saveString("alt_rel", selectedRelation);
                                    // Stored in the same unpadded form that was sent, which
                                    // onCreate parses back on the next visit.
                                    aq.saveString("registeredDateTime", pickedYear+"-"+(pickedMonth+1)+"-"+pickedDay+" "+pickedHour+":"+pickedMinute+":00");
                                    aq.saveString("status", "registered");
                                    // The registration time is stored as epoch milliseconds turned
                                    // into a string.
                                    aq.saveString("reg_time", System.currentTimeMillis()+"");
                                    aq.toast("User data saved!");
                                    // Inside the lambda, this still refers to the activity, so it
                                    // serves as the Intent's context.
                                    Intent i = new Intent(this, ActivateActivity.class);

                                    aq.open(i);
                                }
                            }catch (Exception e){
                                aq.toast(e.getMessage());
                            }
                        }
                    });

        }
    }

    /**
     * For any menu item, the screen closes only when all seven stored keys are present, so an
     * unregistered user cannot leave through the menu. It always returns true, which marks the
     * item as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(aq.grabString("name") != null &&
        aq.grabString("phone") != null &&
        aq.grabString("nrc") != null &&
        aq.grabString("alt_phone") != null &&
        aq.grabString("alt_rel") != null &&
        aq.grabString("apphash") != null &&
        aq.grabString("address") != null){
            this.finish();
        }
        else {
            aq.toast("Complete the form!");
        }
        return true;
    }

    public void chooseTownship(View v){
        Intent i = new Intent(this, SelectorActivity.class);
        // The title is the township button's current label, which shows a restored or picked
        // township once one exists.
        i.putExtra("title", aq.id(R.id.township).text());
        // Uses the id of the currently selected state, for example index 0 with stateIds entry "1"
        // shows townships.get(1). A new state choice does not clear selectedTownship.
        int sid = Integer.parseInt(stateIds.get(selectedStateIndex));
        i.putStringArrayListExtra("items", townships.get(sid));
        startActivityForResult(i, CHOOSE_TOWNSHIP);
    }

    public void chooseState(View v){
        Intent i = new Intent(this, SelectorActivity.class);
        i.putExtra("title", aq.id(R.id.state).text());
        // The selector returns the chosen name and its index; onActivityResult keeps both.
        i.putStringArrayListExtra("items", states);
        startActivityForResult(i, CHOOSE_STATE);
    }

    public void chooseRelation(View v){
        Intent i = new Intent(this, SelectorActivity.class);
        i.putExtra("title", aq.id(R.id.relation).text());
        i.putStringArrayListExtra("items", altContactRelations);
        startActivityForResult(i, CHOOSE_RELATION);
    }

    public void chooseQuarantine(View v){
        Intent i = new Intent(this, SelectorActivity.class);
        i.putExtra("title", aq.id(R.id.quarantine).text());
        i.putStringArrayListExtra("items", typeofQuarantine);
        startActivityForResult(i, CHOOSE_QUARANTINE);
    }

    /**
     * The dialog opens on today's date. Picking a date resets pickedHour and pickedMinute to 0, so
     * a time chosen earlier has to be picked again afterwards to be kept.
     */
    public void chooseDate(View v){
        final Calendar calendar = Calendar.getInstance();
        final int year = calendar.get(Calendar.YEAR);
        final int month = calendar.get(Calendar.MONTH);
        final int day = calendar.get(Calendar.DAY_OF_MONTH);
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int pickedYear, int pickedMonth, int pickedDay) {
                InfoFormActivity.this.pickedDay = pickedDay;
                InfoFormActivity.this.pickedMonth = pickedMonth;
                InfoFormActivity.this.pickedYear = pickedYear;
                InfoFormActivity.this.pickedHour = 0;
                InfoFormActivity.this.pickedMinute = 0;
                dateOfEntry.setText(pickedDay+"-"+(pickedMonth+1)+"-"+pickedYear);
            }
        }, year, month, day).show();

    }

    public void chooseTime(View v){
        final Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        // The dialog starts at the current hour and minute, and false selects 12-hour mode.
        TimePickerDialog picker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int pickedHour, int pickedMinute) {
                InfoFormActivity.this.pickedHour = pickedHour;
                InfoFormActivity.this.pickedMinute = pickedMinute;
                // 12-hour label: hours above 12 lose 12, so 15:05 shows "3:5 PM", and hours from 12
                // on are PM. Minutes are not padded.
                timeOfEntry.setText((pickedHour>12? pickedHour-12:pickedHour) + ":" + pickedMinute + " " + ((pickedHour>=12)?"PM":"AM"));
            }
        }, hour, minute, false);
        picker.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK, such as the selector being cancelled, leaves the
        // earlier selection unchanged.
        if(resultCode == RESULT_OK){
            if(requestCode == CHOOSE_TOWNSHIP){
                selectedTownship = data.getStringExtra("data");
                township.setMyanmarText(selectedTownship);
                Log.d("InformFormActivity", "Selected township = " + selectedTownship);

            }
            else if(requestCode == CHOOSE_STATE){
                selectedState = data.getStringExtra("data");
                // The index sent by the selector, defaulting to 0, is what chooseTownship and
                // saveUserData use to find the state's id.
                selectedStateIndex = data.getIntExtra("index", 0);
                state.setMyanmarText(selectedState);

                Log.d("InformFormActivity", "Selected state = " + selectedState);

            }
            else if(requestCode == CHOOSE_RELATION){
                selectedRelation = data.getStringExtra("data");
                relation.setMyanmarText(selectedRelation);
                Log.d("InformFormActivity", "Selected relation = " + selectedRelation);

            }
            else if(requestCode == CHOOSE_QUARANTINE){
                selectedQuarantine = data.getStringExtra("data");
                quarantine.setMyanmarText(selectedQuarantine);
                Log.d("InformFormActivity", "Selected quarantine = " + selectedQuarantine);

            }
        }
    }
}
