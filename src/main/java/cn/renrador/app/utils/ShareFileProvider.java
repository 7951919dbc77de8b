package cn.renrador.app.utils;

import android.support.v4.content.FileProvider;

/**
 * The FileProvider of the second authority, cn.renrador.app.note.provider (shared page images).
 * Support 28's FileProvider serves one authority per provider entry.
 */
public class ShareFileProvider extends FileProvider {
}
