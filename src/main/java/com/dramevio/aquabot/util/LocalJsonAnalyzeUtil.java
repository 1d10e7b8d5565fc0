/*
 * Loads a named asset file as UTF-8 text and returns its whole content as one string, for the
 * caller to parse as JSON.
 */
package com.dramevio.aquabot.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class LocalJsonAnalyzeUtil {

    public static String getJson(Context context, String fileName) {

        StringBuilder stringBuilder = new StringBuilder();

        AssetManager assets = context.getAssets();

        try (BufferedReader bf = new BufferedReader(new InputStreamReader(assets.open(fileName), "utf-8"))) {
            String line;
            while ((line = bf.readLine()) != null) {
                // Lines are joined with no separator, so line breaks are dropped; JSON parsing
                // does not need them.
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            // After an IOException the method still returns what was read so far, which is empty
            // if the open failed.
            e.printStackTrace();
        }

        return stringBuilder.toString();
    }
}
