/*
 * Reads a whole file into memory in one call through java.nio Files.
 */
package br.gov.dalmezo.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public final class FileUtil {

	/**
	 * O conteúdo do arquivo.
	 */
	public static byte[] getBytesFromFile(final File file) throws IOException {
		// Read failures propagate as IOException without being wrapped.
		return Files.readAllBytes(file.toPath());
	}

}
