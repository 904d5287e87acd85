/*
 * Computes one 11-character hash for each certificate the installed package is signed with.
 * getAppSignatures reads the signatures from the PackageManager and hands each one, with the
 * package name, to hash, which digests and encodes it.
 */
package mm.technomation.self_quarantine;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The app hash that SMS Retriever messages end with: for each signing certificate, SHA-256 of
 * "<package name> <signature chars>", its first 9 bytes in Base64, cut to 11 characters.
 */
public class AppSignatureHashHelper extends ContextWrapper {

    public AppSignatureHashHelper(Context context) {
        super(context);
    }

    /**
     * Returns hashes in the order the PackageManager lists the signatures. If the package isn't
     * found, or SHA-256 is missing (which fails on the first hash), the error is only logged and
     * the list comes back empty.
     */
    public ArrayList<String> getAppSignatures() {
        ArrayList<String> hashes = new ArrayList<>();
        try {
            String packageName = getPackageName();
            Signature[] signatures = getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            for (Signature signature : signatures) {
                hashes.add(hash(packageName, signature.toCharsString()));
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            Log.e("AppSignatureHashHelper", "No app hash", e);
        }
        return hashes;
    }

    private static String hash(String packageName, String signature) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        // The digest input is the package name, one space, then the signature's character form,
        // encoded as UTF-8.
        byte[] hash = digest.digest((packageName + " " + signature).getBytes(StandardCharsets.UTF_8));
        // 9 bytes are 72 bits, which Base64 encodes as exactly 12 characters with no padding;
        // keeping the first 11 leaves 66 bits.
        return Base64.encodeToString(Arrays.copyOf(hash, 9), Base64.NO_PADDING | Base64.NO_WRAP).substring(0, 11);
    }
}
