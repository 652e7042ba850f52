/*
 * Copies one asset from the APK to the same relative path under outputPath, unless that file
 * already exists.
 */
package com.zenlalix.dicksonphrase.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetCopier {

	private final AssetManager assets;
	private final Context context;

	public AssetCopier(Context context) {
		this.context = context;
		assets = context.getAssets();
	}

	public File copyAsset(String resourcePath, String outputPath) throws IOException {
		// Null means the target already existed and nothing was copied. Failures throw IOException
		// instead.
		if (new File(outputPath, resourcePath).exists()) {
			return null;
		}

		InputStream in = assets.open(new File(resourcePath).getPath());
		File outputFile = new File(outputPath, resourcePath);
		OutputStream out = new FileOutputStream(outputFile);

		byte[] buffer = new byte[1024];
		while (true) {
			int count = in.read(buffer);

			if (count == -1) {
				break;
			}

			// A zero-length read falls back to a single-byte read so the loop cannot spin. A -1
			// from that read also ends the copy.
			if (count == 0) {
				int b = in.read();
				if (b >= 0) {
					out.write(b);
				} else {
					break;
				}
			} else {
				out.write(buffer, 0, count);
			}
		}

		out.close();
		in.close();
		return outputFile;
	}
}
