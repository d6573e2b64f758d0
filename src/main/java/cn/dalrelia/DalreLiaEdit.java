/*
 * Captures a password through its own popup keyboard instead of the system soft keyboard. The real
 * characters stay in a private buffer, while the field displays either asterisks or the input.
 * Each finger release opens the keyboard, which is rebuilt from the current settings every time it
 * opens. Each key press updates the buffer, redraws the text, may reshuffle the keys, and then
 * fires the callbacks. initDalreLiaKeyBoard must run first, otherwise taps do nothing. The getters
 * turn the buffer into digests or ciphertexts on demand, and every encryption draws a fresh IV or
 * key from the one SecureRandom.
 */
package cn.dalrelia;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.util.Arrays;
import org.bouncycastle.util.encoders.Hex;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 安全键盘输入框：系统软键盘不弹出，点击输入框弹出由 PGButton 按键组成的安全键盘，输入内容只保存在本类中。
 * 密文格式（明文为输入内容的 UTF-8 字节）：
 * getMD5 / getSM3Ciphertext：小写十六进制摘要。
 * getAESCiphertext：Base64(iv[16] || AES/CBC/PKCS5Padding 密文)，密钥为 setCipherKey 的 UTF-8 字节（16、24 或 32 字节）。
 * getSM4Ciphertext：小写十六进制(iv[16] || SM4/CBC/PKCS7Padding 密文)，密钥为 setCipherKey 的 UTF-8 字节（16 字节）。
 * getRSAAESCiphertext：Base64(RSA/ECB/OAEPWithSHA-1AndMGF1Padding 加密的随机 16 字节 AES 密钥) + ":" + 该密钥下 getAESCiphertext 格式的密文，
 *   RSA 公钥为 setPublicKey 的 Base64 X.509 编码。
 * getSM2Ciphertext：小写十六进制 SM2 密文（C1C3C2，C1 为未压缩点），公钥为 setEccKey 的十六进制点（sm2p256v1）。
 * 未设置公钥时 getRSAAESCiphertext / getSM2Ciphertext 返回 null。
 */
public class DalreLiaEdit extends EditText {
	/**
	 * Reorder modes: 0 keeps the default key order, 1 shuffles the character keys each time the
	 * keyboard opens, and 2 also reshuffles after every key press.
	 */
	public static final int KEY_NONE_CHAOS = 0;
	public static final int KEY_CHAOS_SWITCH_VIEW = 1;
	public static final int KEY_CHAOS_PRESS_KEY = 2;
	/**
	 * Digits followed by letters give 36 character keys on the full board.
	 */
	private static final String DIGITS = "1234567890";
	private static final String LETTERS = "qwertyuiopasdfghjklzxcvbnm";
	private static String license = null;

	/**
	 * This buffer is the only copy of the typed text. When encrypt is true the visible text is
	 * asterisks, so getText never returns the real value in that case.
	 */
	private final StringBuilder input = new StringBuilder();
	/**
	 * One generator is shared by the key shuffles, the IVs, the AES session keys and SM2
	 * encryption.
	 */
	private final SecureRandom random = new SecureRandom();
	/**
	 * Holds the character keys of the board built most recently, in layout order. The list is
	 * refilled on every open, and shuffleChars uses it.
	 */
	private final List<PGButton> charKeys = new ArrayList<PGButton>();
	private PopupWindow keyboard = null;
	private PopupWindow preview = null;
	/**
	 * onKey compares these keys by reference to tell delete and done apart from character keys.
	 */
	private PGButton deleteKey = null;
	private PGButton doneKey = null;
	private doAction keyBoardAction = null;
	private doAction finishAction = null;
	private String cipherKey = null;
	private String publicKey = null;
	private String eccKey = null;
	private String matchRegex = null;
	/**
	 * The default allows input of any length.
	 */
	private int maxLength = Integer.MAX_VALUE;
	private int reorder = KEY_NONE_CHAOS;
	/**
	 * When true, the field shows one asterisk for each typed character.
	 */
	private boolean encrypt = true;
	private boolean numberPad = false;
	/**
	 * Applied as the popup's outside-touchable flag each time the keyboard opens.
	 */
	private boolean watchOutside = false;
	private boolean buttonPress = false;
	private boolean buttonPressAnim = false;
	/**
	 * When true, the root view scrolls so the field stays above the keyboard.
	 */
	private boolean alwaysShow = false;

	public DalreLiaEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Keeps the system soft keyboard from appearing on focus, so only this class's keyboard is
		// used.
		setShowSoftInputOnFocus(false);
	}

	public static void setLicense(String license) {
		// The licence is static, so it is shared by every instance.
		DalreLiaEdit.license = license;
	}

	public void setCipherKey(String cipherKey) { this.cipherKey = cipherKey; }
	public void setPublicKey(String publicKey) { this.publicKey = publicKey; }
	public void setEccKey(String eccKey) { this.eccKey = eccKey; }
	public void setEncrypt(boolean encrypt) { this.encrypt = encrypt; }
	public void setButtonPress(boolean buttonPress) { this.buttonPress = buttonPress; }
	public void setButtonPressAnim(boolean buttonPressAnim) { this.buttonPressAnim = buttonPressAnim; }
	public void useNumberPad(boolean numberPad) { this.numberPad = numberPad; }
	public void EditTextAlwaysShow(boolean alwaysShow) { this.alwaysShow = alwaysShow; }
	public void setMaxLength(int maxLength) { this.maxLength = maxLength; }
	public void setReorder(int reorder) { this.reorder = reorder; }
	public void setMatchRegex(String matchRegex) { this.matchRegex = matchRegex; }
	public void setWatchOutside(boolean watchOutside) { this.watchOutside = watchOutside; }
	public void setKeyBoardAction(doAction action) { this.keyBoardAction = action; }
	public void setFinishAction(doAction action) { this.finishAction = action; }

	/** 创建键盘窗口；按键在每次弹出时按当前设置生成。 */
	public void initDalreLiaKeyBoard() {
		// The empty LinearLayout here only fills the slot; showKeyBoard replaces the content view
		// on each open.
		keyboard = new PopupWindow(new LinearLayout(getContext()), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		keyboard.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Undoes the scroll that showKeyBoard may apply when alwaysShow is set.
				getRootView().scrollTo(0, 0);
			}
		});
		TextView bigKey = new TextView(getContext());
		bigKey.setTextSize(40);
		bigKey.setTextColor(Color.BLACK);
		bigKey.setBackgroundColor(Color.WHITE);
		bigKey.setGravity(Gravity.CENTER);
		// This second popup shows an enlarged copy of the pressed key's text when buttonPress is
		// on.
		preview = new PopupWindow(bigKey, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_UP opens the keyboard, and the event still passes to EditText afterwards.
		if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			showKeyBoard();
		}
		return super.onTouchEvent(event);
	}

	private void showKeyBoard() {
		// Taps do nothing until initDalreLiaKeyBoard has run. A keyboard that is already open is
		// not rebuilt, so mode 1 shuffles only once per opening.
		if (keyboard == null || keyboard.isShowing()) {
			return;
		}
		LinearLayout board = new LinearLayout(getContext());
		board.setOrientation(LinearLayout.VERTICAL);
		board.setBackgroundColor(Color.LTGRAY);
		// The full board has 36 characters plus delete and done, 38 keys in rows of 10, giving
		// rows of 10, 10, 10 and 8. The number pad has 12 keys in rows of 3, with delete and done
		// filling the last row after 0.
		String chars = numberPad ? DIGITS : DIGITS + LETTERS;
		int perRow = numberPad ? 3 : 10;
		charKeys.clear();
		MyLinearLayout row = null;
		// The two extra passes add the delete key and the done key after the characters.
		for (int i = 0; i < chars.length() + 2; i++) {
			// A new row starts every perRow keys. Because i is 0 on the first pass, row is never
			// null when addView runs.
			if (i % perRow == 0) {
				row = new MyLinearLayout(getContext());
				row.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
				board.addView(row);
			}
			PGButton key = new PGButton(getContext());
			// Width 0 with weight 1 splits each row evenly, so the keys in the shorter last row
			// come out wider.
			key.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			key.setAllCaps(false);
			key.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					pressKey((PGButton) v, event.getActionMasked());
					// Returning false lets the click still fire, so pressKey only adds effects and
					// onKey handles the input.
					return false;
				}
			});
			key.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onKey((PGButton) v);
				}
			});
			if (i < chars.length()) {
				key.setText(String.valueOf(chars.charAt(i)));
				charKeys.add(key);
			} else if (i == chars.length()) {
				key.setText("删除");
				deleteKey = key;
			} else {
				key.setText("完成");
				doneKey = key;
			}
			row.addView(key);
		}
		// Shuffling only swaps the texts of the character keys; delete and done stay in the last
		// two places.
		if (reorder != KEY_NONE_CHAOS) {
			shuffleChars();
		}
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Measuring at full screen width before the keyboard is shown gives getKeyboardHeight a
		// value straight away, which the alwaysShow scroll below needs.
		board.measure(MeasureSpec.makeMeasureSpec(metrics.widthPixels, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		keyboard.setContentView(board);
		keyboard.setOutsideTouchable(watchOutside);
		keyboard.showAtLocation(getRootView(), Gravity.BOTTOM, 0, 0);
		if (alwaysShow) {
			int[] location = new int[2];
			getLocationOnScreen(location);
			// This is how many pixels of the field the keyboard covers. For example, a field whose
			// bottom is at 1500 on a 1920-pixel screen, with a 600-pixel keyboard, gives 1500 -
			// 1320 = 180, so the root view scrolls up by 180.
			int covered = location[1] + getHeight() - (metrics.heightPixels - getKeyboardHeight());
			if (covered > 0) {
				getRootView().scrollTo(0, covered);
			}
		}
	}

	private void shuffleChars() {
		// The current texts are collected rather than the default order, so each shuffle permutes
		// the previous arrangement.
		List<CharSequence> chars = new ArrayList<CharSequence>();
		for (PGButton key : charKeys) {
			chars.add(key.getText());
		}
		Collections.shuffle(chars, random);
		for (int i = 0; i < charKeys.size(); i++) {
			charKeys.get(i).setText(chars.get(i));
		}
	}

	private void pressKey(PGButton key, int action) {
		if (action == MotionEvent.ACTION_DOWN) {
			if (buttonPress) {
				((TextView) preview.getContentView()).setText(key.getText());
				// The preview drops down from the key's bottom edge, moved up by two key heights,
				// so its top sits one key height above the key.
				preview.showAsDropDown(key, 0, -2 * key.getHeight());
			}
			if (buttonPressAnim) {
				key.setScaleX(0.85f);
				key.setScaleY(0.85f);
				// The key jumps to 85% of its size and grows back to full size over 150 ms.
				key.animate().scaleX(1f).scaleY(1f).setDuration(150);
			}
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			// This dismiss runs on every up or cancel, including when no preview was shown.
			preview.dismiss();
		}
	}

	private void onKey(PGButton key) {
		if (key == deleteKey) {
			// Pressing delete on an empty buffer does nothing.
			if (input.length() > 0) {
				input.deleteCharAt(input.length() - 1);
			}
		} else if (key != doneKey) {
			String c = key.getText().toString();
			// A character is dropped once maxLength is reached, or if it does not match matchRegex
			// as a whole. For example, with the pattern [0-9] the key a is ignored.
			if (input.length() < maxLength && (matchRegex == null || c.matches(matchRegex))) {
				input.append(c);
			}
		}
		// In mode 2, every key press reshuffles the keys, including delete and done.
		if (reorder == KEY_CHAOS_PRESS_KEY) {
			shuffleChars();
		}
		showInput();
		if (key == doneKey) {
			// The keyboard closes before the callbacks run. After done, keyBoardAction therefore
			// already sees isKeyBoardShowing as false, and finishAction runs last.
			keyboard.dismiss();
		}
		if (keyBoardAction != null) {
			keyBoardAction.doActionFunction();
		}
		if (key == doneKey && finishAction != null) {
			finishAction.doActionFunction();
		}
	}

	private void showInput() {
		// With encrypt on, n NUL characters are turned into n asterisks; for example, ab1 is shown
		// as ***.
		setText(encrypt ? new String(new char[input.length()]).replace('\0', '*') : input.toString());
		// Keeps the caret at the end of the displayed text.
		setSelection(length());
	}

	public boolean isKeyBoardShowing() {
		return keyboard != null && keyboard.isShowing();
	}

	public int getKeyboardHeight() {
		// Returns the height measured in showKeyBoard. It is 0 before the keyboard exists, and
		// also before it has first opened, because the empty layout is never measured.
		return keyboard == null ? 0 : keyboard.getContentView().getMeasuredHeight();
	}

	public int getLength() {
		// This is the length of the real input, not of the masked text.
		return input.length();
	}

	public void clear() {
		// Empties both the buffer and the visible text; the keyboard stays open or closed as it
		// was.
		input.setLength(0);
		setText("");
	}

	public int isWeakPassword(String weakPassword) {
		// Compares the real input with the given text, returning 1 on an exact match and 0
		// otherwise.
		return input.toString().equals(weakPassword) ? 1 : 0;
	}

	private byte[] plain() {
		// Every key text is ASCII, so each typed character becomes one byte.
		return input.toString().getBytes(StandardCharsets.UTF_8);
	}

	public String getMD5() throws GeneralSecurityException {
		// An MD5 digest is 16 bytes, which gives 32 hex characters.
		return Hex.toHexString(MessageDigest.getInstance("MD5").digest(plain()));
	}

	public String getSM3Ciphertext() {
		byte[] plain = plain();
		SM3Digest sm3 = new SM3Digest();
		// An SM3 digest is 32 bytes, which gives 64 hex characters.
		byte[] digest = new byte[sm3.getDigestSize()];
		sm3.update(plain, 0, plain.length);
		sm3.doFinal(digest, 0);
		return Hex.toHexString(digest);
	}

	public String getAESCiphertext() throws GeneralSecurityException {
		// Needs setCipherKey first. The key's UTF-8 length selects AES-128, 192 or 256; any other
		// length makes init throw.
		return aes(cipherKey.getBytes(StandardCharsets.UTF_8));
	}

	private String aes(byte[] key) throws GeneralSecurityException {
		byte[] iv = new byte[16];
		// A fresh IV on each call means the same input gives a different ciphertext each time. The
		// IV is placed in front so the receiver can split off the first 16 bytes.
		random.nextBytes(iv);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
		// For example, 3 input bytes pad to one 16-byte block; with the IV that is 32 bytes, or 44
		// Base64 characters.
		return Base64.encodeToString(Arrays.concatenate(iv, cipher.doFinal(plain())), Base64.NO_WRAP);
	}

	public String getSM4Ciphertext() throws InvalidCipherTextException {
		byte[] plain = plain();
		byte[] iv = new byte[16];
		random.nextBytes(iv);
		// PaddedBufferedBlockCipher pads with PKCS7 when no padding is named.
		PaddedBufferedBlockCipher sm4 = new PaddedBufferedBlockCipher(CBCBlockCipher.newInstance(new SM4Engine()));
		sm4.init(true, new ParametersWithIV(new KeyParameter(cipherKey.getBytes(StandardCharsets.UTF_8)), iv));
		// getOutputSize is only an upper bound. The real length, from processBytes plus doFinal,
		// trims the result.
		byte[] out = new byte[sm4.getOutputSize(plain.length)];
		int length = sm4.processBytes(plain, 0, plain.length, out, 0);
		length += sm4.doFinal(out, length);
		// For example, 3 input bytes give 16 IV bytes plus 16 cipher bytes, which is 64 hex
		// characters.
		return Hex.toHexString(Arrays.concatenate(iv, Arrays.copyOf(out, length)));
	}

	public String getRSAAESCiphertext() throws GeneralSecurityException {
		if (publicKey == null) {
			return null;
		}
		byte[] aesKey = new byte[16];
		// A new AES key is made for each call and sent wrapped by RSA, so cipherKey plays no part
		// here.
		random.nextBytes(aesKey);
		Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
		rsa.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT))));
		// A colon never appears in Base64, so the string splits cleanly into the wrapped key and
		// the AES part.
		return Base64.encodeToString(rsa.doFinal(aesKey), Base64.NO_WRAP) + ":" + aes(aesKey);
	}

	public String getSM2Ciphertext() throws InvalidCipherTextException {
		if (eccKey == null) {
			return null;
		}
		X9ECParameters curve = GMNamedCurves.getByName("sm2p256v1");
		// decodePoint accepts both the uncompressed form, 65 bytes starting with 04, and the
		// compressed form.
		ECPublicKeyParameters key = new ECPublicKeyParameters(curve.getCurve().decodePoint(Hex.decode(eccKey)), new ECDomainParameters(curve));
		// In C1C3C2 order, C1 is a 65-byte point, C3 is a 32-byte SM3 hash, and C2 is as long as
		// the input. So 3 input bytes give 100 bytes, or 200 hex characters.
		SM2Engine sm2 = new SM2Engine(SM2Engine.Mode.C1C3C2);
		sm2.init(true, new ParametersWithRandom(key, random));
		byte[] plain = plain();
		return Hex.toHexString(sm2.processBlock(plain, 0, plain.length));
	}
}
