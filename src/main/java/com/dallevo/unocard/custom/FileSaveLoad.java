/*
 * Writes one SaveFile per private file with Java object serialization, reads it back, and lists
 * stored names by their suffix. A file can be loaded only while SaveFile's serialized form stays
 * compatible with the one that wrote it.
 */
package com.dallevo.unocard.custom;

import android.app.Activity;
import android.content.Context;

import com.dallevo.unocard.scoreboard.SaveFile;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * Saves scoreboards into the app's private files and loads them back
 */
public class FileSaveLoad {

	/**
	 * Only names with this suffix are listed; save writes the name it is given, so callers must
	 * include the suffix for the file to be listed.
	 */
	private static final String EXTENSION = ".bin";

	public static void save(SaveFile saveFile, String fileName, Activity activity) throws FileNotFoundException, IOException {
		ObjectOutputStream out = new ObjectOutputStream(activity.openFileOutput(fileName, Context.MODE_PRIVATE));
		try {
			out.writeObject(saveFile);
		} finally {
			out.close();
		}
	}

	public static SaveFile load(String fileName, Activity activity) throws IOException, ClassNotFoundException {
		FileInputStream in = activity.openFileInput(fileName);
		try {
			// The cast throws ClassCastException if the file holds another type; the finally block
			// closes the file stream whether reading succeeds or throws.
			return (SaveFile) new ObjectInputStream(in).readObject();
		} finally {
			in.close();
		}
	}

	/**
	 * @return names of the saved scoreboards' files
	 */
	public static ArrayList<String> getSavedFiles(Activity activity) {
		ArrayList<String> files = new ArrayList<String>();
		for (String file : activity.fileList()) {
			if (file.endsWith(EXTENSION))
				files.add(file);
		}
		return files;
	}
}
