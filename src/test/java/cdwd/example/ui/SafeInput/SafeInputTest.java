/*
 * Drives SafeInputLayout the way JS would, through the manager's props and simulated taps on its
 * popup keyboard, and checks each keyBoardMap that reaches JS. It decrypts every ciphertext with
 * the matching key to confirm each format. It also checks length and regex limits, delete and
 * done, the delete icon, the reorder modes, the number pad, cleared and bad props, the
 * weak-password check and native library loading. Every mount uses the same 16-character cipherKey
 * and opens the keyboard.
 */
package cdwd.example.ui.SafeInput;

import static cdwd.example.ui.JsHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.util.Base64;
import android.view.View;

import cdwd.example.ui.JsHost;
import cn.dalrelia.DalreLiaDriver;

import com.facebook.react.bridge.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.*;
import java.util.*;

import javax.crypto.Cipher;
import javax.crypto.spec.*;

import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.engines.*;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.*;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.util.encoders.Hex;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SafeInputTest {
    private static final String CIPHER_KEY = "0123456789abcdef";
    /**
     * The key texts of an unshuffled full board, row by row: 36 characters, then delete and done.
     */
    private static final String ALL_KEYS = "1234567890qwertyuiopasdfghjklzxcvbnm删除完成";
    private final JsHost host = new JsHost();

    /**
     * Props alternate name and value. cipherKey goes in first, and a later cipherKey pair replaces
     * its value without moving it.
     */
    private SafeInputLayout mount(Object... props) {
        Map<String, Object> propMap = new LinkedHashMap<>();
        propMap.put("cipherKey", CIPHER_KEY);
        for (int i = 0; i < props.length; i += 2) {
            propMap.put((String) props[i], props[i + 1]);
        }
        SafeInputLayout view = host.mount(host.get(host.managers, SafeInputManager.class), propMap);
        // Opens the keyboard so that keys() can find it.
        tap(view.getSafeInput());
        return view;
    }

    private static String keyTexts() {
        StringBuilder texts = new StringBuilder();
        keys().forEach(key -> texts.append(key.getText()));
        return texts.toString();
    }

    private HashMap<String, Object> keyBoardMap() {
        // keyBoardMap is a nested ReadableNativeMap inside the event and needs its own conversion.
        return map(host.lastEvent().get("keyBoardMap"));
    }

    private static byte[] cbcOpen(byte[] key, byte[] ivAndData) throws Exception {
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The first 16 bytes are the IV and the rest is ciphertext, matching the layout that
        // DalreLiaEdit.aes writes.
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(ivAndData, 0, 16));
        return aes.doFinal(ivAndData, 16, ivAndData.length - 16);
    }

    @Test
    public void typingSendsEveryValueOfKeyBoardMap() throws Exception {
        KeyPair rsa = rsaKeys();
        AsymmetricCipherKeyPair sm2 = sm2Keys();

        SafeInputLayout view = mount("publicKey", Base64.encodeToString(rsa.getPublic().getEncoded(), Base64.DEFAULT),
                "eccKey", Hex.toHexString(((ECPublicKeyParameters) sm2.getPublic()).getQ().getEncoded(false)), "encrypt", true);
        assertTrue(view.getSafeInput().isKeyBoardShowing());
        // These three presses type ab1.
        press("a", "b", "1");

        byte[] typed = "ab1".getBytes(StandardCharsets.UTF_8);
        HashMap<String, Object> keys = keyBoardMap();
        // Every value arrives as a string, including booleans and numbers.
        assertEquals("true", host.lastEvent().get("isKeyBoardShowing"));
        assertEquals("***", keys.get("text"));
        assertEquals("3", keys.get("length"));
        assertTrue(Integer.parseInt((String) keys.get("keyBoardHeight")) > 0);
        assertEquals(Hex.toHexString(MessageDigest.getInstance("MD5").digest(typed)), keys.get("md5"));
        // BouncyCastle's JCA SM3 must agree with the SM3Digest used on the encrypting side.
        assertEquals(Hex.toHexString(MessageDigest.getInstance("SM3", new BouncyCastleProvider()).digest(typed)), keys.get("sm3"));

        byte[] cipherKey = CIPHER_KEY.getBytes(StandardCharsets.UTF_8);
        assertEquals("ab1", new String(cbcOpen(cipherKey, Base64.decode((String) keys.get("aes"), 0)), StandardCharsets.UTF_8));

        byte[] sm4Text = Hex.decode((String) keys.get("sm4"));
        PaddedBufferedBlockCipher sm4 = new PaddedBufferedBlockCipher(CBCBlockCipher.newInstance(new SM4Engine()));
        sm4.init(false, new ParametersWithIV(new KeyParameter(cipherKey), sm4Text, 0, 16));
        // A buffer as long as the input is enough, because decryption only shrinks the data.
        byte[] out = new byte[sm4Text.length];
        int length = sm4.processBytes(sm4Text, 16, sm4Text.length - 16, out, 0);
        length += sm4.doFinal(out, length);
        assertEquals("ab1", new String(out, 0, length, StandardCharsets.UTF_8));

        String[] rsaAes = ((String) keys.get("rsaAes")).split(":");
        Cipher rsaCipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
        rsaCipher.init(Cipher.DECRYPT_MODE, rsa.getPrivate());
        byte[] aesKey = rsaCipher.doFinal(Base64.decode(rsaAes[0], 0));
        assertEquals("ab1", new String(cbcOpen(aesKey, Base64.decode(rsaAes[1], 0)), StandardCharsets.UTF_8));

        SM2Engine sm2Engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
        // Decryption needs the private key and the same C1C3C2 order as encryption, otherwise the
        // hash check fails.
        sm2Engine.init(false, sm2.getPrivate());
        byte[] sm2Text = Hex.decode((String) keys.get("sm2"));
        assertEquals("ab1", new String(sm2Engine.processBlock(sm2Text, 0, sm2Text.length), StandardCharsets.UTF_8));
    }

    @Test
    public void keysFollowLengthRegexDeleteDoneAndDeleteIcon() {
        // maxLength arrives as a double, as JS numbers do.
        SafeInputLayout view = mount("encrypt", false, "maxLength", 2.0, "matchRegex", "[0-9]");
        // a fails the regex and 3 would exceed the length of 2, so 12 is left.
        press("a", "1", "2", "3");
        assertEquals("12", keyBoardMap().get("text"));
        press("删除");
        assertEquals("1", keyBoardMap().get("text"));
        // With one character left, the delete icon stays visible.
        assertEquals(View.VISIBLE, view.getDeleteImageView().getVisibility());

        press("完成");
        assertEquals("false", host.lastEvent().get("isKeyBoardShowing"));
        assertFalse(view.getSafeInput().isKeyBoardShowing());
        // The finish action is expected to show a toast reading finish.
        assertEquals("finish", ShadowToast.getTextOfLatestToast());

        // Clicking the icon must empty the input and hide the icon.
        view.getDeleteImageView().performClick();
        assertEquals(0, view.getSafeInput().getLength());
        assertEquals("", view.getSafeInput().getText().toString());
        assertEquals(View.INVISIBLE, view.getDeleteImageView().getVisibility());
    }

    @Test
    public void reorderModesShuffleOnOpenOrOnPress() {
        // Reorder modes are passed by constant name, as strings.
        SafeInputLayout view = mount("reorder", "KEY_NONE_CHAOS");
        press("5");
        assertEquals(ALL_KEYS, keyTexts());

        view = mount("reorder", "KEY_CHAOS_SWITCH_VIEW");
        String opened = keyTexts();
        // A shuffle of 36 keys could land on the default order, but the odds are 1 in 36
        // factorial.
        assertNotEquals(ALL_KEYS, opened);
        press("5");
        // In mode 1, a key press keeps the order.
        assertEquals(opened, keyTexts());
        press("完成");
        // Closing and reopening the keyboard rebuilds it, so it is shuffled again.
        tap(view.getSafeInput());
        assertNotEquals(opened, keyTexts());

        mount("reorder", "KEY_CHAOS_PRESS_KEY");
        opened = keyTexts();
        press("5");
        assertNotEquals(opened, keyTexts());

        // The number pad without reorder keeps its default order.
        mount("useNumberPad", true);
        assertEquals("1234567890删除完成", keyTexts());
    }

    @Test
    public void clearedOrUnknownPropsKeepTheView() {
        SafeInputLayout view = mount("reorder", "KEY_CHAOS_SWITCH_VIEW", "hintTextColor", "#ff0000");
        press("完成");
        Map<String, Object> props = new HashMap<>();
        // Null props count as cleared, so reorder goes back to no shuffling.
        props.put("reorder", null);
        props.put("hintTextColor", null);
        SafeInputManager manager = host.get(host.managers, SafeInputManager.class);
        manager.updateProperties(view, props);
        // An unparseable color leaves the earlier red in place.
        manager.updateProperties(view, Map.of("hintTextColor", "rouge"));
        assertEquals(Color.RED, view.getSafeInput().getCurrentHintTextColor());
        tap(view.getSafeInput());
        assertEquals(ALL_KEYS, keyTexts());
    }

    @Test
    public void weakPasswordAndCiphertextWithoutItsKey() {
        SafeInput safeInput = mount().getSafeInput();
        press("1", "2");
        // An empty weak password gives -1, which is distinct from 0 for a mismatch.
        assertEquals(-1, safeInput.isWeakPassword(""));
        assertEquals(1, safeInput.isWeakPassword("12"));
        assertEquals(0, safeInput.isWeakPassword("13"));
        HashMap<String, Object> keys = keyBoardMap();
        assertTrue(keys.containsKey("aes"));
        // Without a publicKey, rsaAes is null, while aes is still produced from cipherKey.
        assertNull(keys.get("rsaAes"));
    }

    @Test
    public void nativeCoreLoadsByNameAndFromAssets() {
        WritableMap options = Arguments.createMap();
        options.putString("license", "test-licence");
        host.get(host.modules, SafeInputModule.class).init(options);

        // After loading, a non-empty file named DalreLia must exist in the cache directory.
        DalreLiaDriver.loadLibrary(RuntimeEnvironment.getApplication());
        File copy = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DalreLia");
        assertTrue(copy.length() > 0);
    }
}
