/*
 * Reads a tag both from the intent that started it and from later intents delivered by foreground
 * dispatch, which is active only between onResume and onPause. readTag stops at the first
 * well-known text record, decodes it with text, posts the event on the default EventBus and
 * finishes; intents without NDEF messages are ignored and the screen keeps waiting.
 */
package com.calretor.plus.cvehicle.diaodukuguan.activity;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.widget.TextView;

import com.calretor.plus.cvehicle.events.Mess_NFC;
import com.calretor.plus.cvehicle.model.KuguanStoreBean;

import org.greenrobot.eventbus.EventBus;

import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * Waits for a car's NFC tag, reads the VIN from its NDEF text record, posts Mess_NFC with the
 * "index" it was opened with (0 check-in, 1 check-out) and finishes.
 */
public class NFCactivity extends Activity {
    private int index;
    private NfcAdapter nfcAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView hint = new TextView(this);
        hint.setGravity(Gravity.CENTER);
        hint.setText("请将手机靠近车辆NFC标签");
        setContentView(hint);
        index = getIntent().getIntExtra("index", 0);
        // null on devices without NFC; onResume and onPause then skip dispatch, and only a tag
        // carried by the starting intent can be read.
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        readTag(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        readTag(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (nfcAdapter != null) {
            // SINGLE_TOP makes a tag scanned while this screen is in front arrive through
            // onNewIntent instead of starting a second copy.
            Intent intent = new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Mutable because the system fills the tag extras into this intent before delivering
            // it.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_MUTABLE);
            // null filters and tech lists send every tag to this activity while it is in front.
            nfcAdapter.enableForegroundDispatch(this, pendingIntent, null, null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (nfcAdapter != null) {
            nfcAdapter.disableForegroundDispatch(this);
        }
    }

    private void readTag(Intent intent) {
        Parcelable[] messages = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
        // Not an NDEF intent, for example a plain launch; nothing happens and the activity keeps
        // waiting.
        if (messages == null) {
            return;
        }
        for (Parcelable message : messages) {
            for (NdefRecord record : ((NdefMessage) message).getRecords()) {
                if (record.getTnf() == NdefRecord.TNF_WELL_KNOWN
                        && Arrays.equals(record.getType(), NdefRecord.RTD_TEXT)) {
                    KuguanStoreBean bean = new KuguanStoreBean();
                    bean.setVin(text(record.getPayload()));
                    EventBus.getDefault().post(new Mess_NFC(index, bean));
                    finish();
                    // Returning right after finish stops a second text record from posting a
                    // second event.
                    return;
                }
            }
        }
    }

    /**
     * NDEF text record payload: a status byte (bit 7 set = UTF-16, low 6 bits = length of the
     * language code), the language code, then the text.
     */
    private static String text(byte[] payload) {
        // Example: status 0x02 followed by the bytes 'e', 'n' and then the VIN gives UTF-8 and a
        // language length of 2, so the string starts at offset 3 and runs for payload.length minus
        // 3 bytes.
        int status = payload[0];
        Charset charset = Charset.forName((status & 0x80) == 0 ? "UTF-8" : "UTF-16");
        int languageLength = status & 0x3F;
        return new String(payload, 1 + languageLength, payload.length - 1 - languageLength, charset);
    }
}
