// Stand-in for the dravator DESUtils library: DES/CBC/PKCS5Padding over Base64 text (IV 1..8), as the stand-in server encrypts.
package com.dravator.des;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DESUtils {

	private static final byte[] IV = { 1, 2, 3, 4, 5, 6, 7, 8 };

	/**
	 * 解密 Base64 密文，key 取前 8 字节；null 返回 null
	 */
	public static String decryptDES(String decryptString, String decryptKey) throws Exception {
		if (decryptString == null) {
			return null;
		}
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE,
				SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(decryptKey.getBytes("UTF-8"))),
				new IvParameterSpec(IV));
		byte[] plain = cipher.doFinal(Base64.decode(decryptString, Base64.DEFAULT));
		return new String(plain, "UTF-8");
	}
}
