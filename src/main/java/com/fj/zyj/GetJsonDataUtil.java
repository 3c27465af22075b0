/*
 * Loads a text asset into one string, joining its lines with their line breaks removed.
 */
package com.fj.zyj;

import android.content.Context;
import android.content.res.AssetManager;

import com.wf.sdk.utils.fileutil.WFCloseUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class GetJsonDataUtil {
	

	public String getJson(Context context, String fileName) {
		

		StringBuilder stringBuilder = new StringBuilder();
		BufferedReader bf = null;

		try {

			AssetManager assetManager = context.getAssets();

			// The reader uses the platform default charset.
			bf = new BufferedReader(new InputStreamReader(
					assetManager.open(fileName)));

			String line;

			while ((line = bf.readLine()) != null) {

				stringBuilder.append(line);
			}
		} catch (IOException e) {

			// On a failed open or read, the method still returns whatever was read so far, which
			// may be "".
			e.printStackTrace();
		} finally {
			// Runs even when opening fails, when bf is still null.
			WFCloseUtils.close(bf);
		}
		return stringBuilder.toString();
	}
}
