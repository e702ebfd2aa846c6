/*
 * Stand-in for Android's media store (MediaStore.Images, authority "media"), which Robolectric
 * lacks: a content provider listing the image files found under one folder, and those added by
 * insert, with the columns _id, _data, _display_name, bucket_display_name, bucket_id, _size and
 * date_modified. It honours a "<column> like ?" or "<column>=?" selection and a
 * "<column> ASC|DESC" sort order. The folder is read from the system property "standin.media.root"
 * at each query (default: the external storage directory). Each file gets an _id when the store
 * first sees it. insert lists the existing file that its _data names; without _data it adds an
 * image as MediaStore.Images.Media.insertImage does: it makes an empty file
 * "Pictures/<_display_name>.jpg" in the folder, returned as the store's Uri plus its _id, which
 * openFile then opens for writing, update clears is_pending (nothing to do) and delete removes.
 * Register it with Robolectric.setupContentProvider(MediaStoreProvider.class, "media").
 */
package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MediaStoreProvider extends ContentProvider {
    /** System property naming the folder whose images the store lists. */
    public static final String ROOT_PROPERTY = "standin.media.root";

    private static final String[] COLUMNS = {
            MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DATE_MODIFIED
    };
    private static final List<String> IMAGE_EXTENSIONS = Arrays.asList("jpg", "jpeg", "png", "gif", "webp", "bmp");
    private static final Pattern SELECTION = Pattern.compile("\\s*(\\w+)\\s*(=|\\slike)\\s*\\?\\s*", Pattern.CASE_INSENSITIVE);
    /** Every file the store has seen, at its _id less one: those found under the folder and those added by insert. */
    private final List<File> known = new ArrayList<>();
    private static final Pattern SORT_ORDER = Pattern.compile("\\s*(\\w+)(?:\\s+(asc|desc))?\\s*", Pattern.CASE_INSENSITIVE);

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (!MediaStore.Images.Media.EXTERNAL_CONTENT_URI.getPath().equals(uri.getPath())) {
            return null;
        }
        String root = System.getProperty(ROOT_PROPERTY, Environment.getExternalStorageDirectory().getPath());
        List<File> files = new ArrayList<>();
        collectImages(new File(root), files);
        for (File file : known) {
            if (file.exists() && !files.contains(file)) {
                files.add(file);
            }
        }

        List<Object[]> rows = new ArrayList<>();
        for (File file : files) {
            File folder = file.getParentFile();
            rows.add(new Object[]{
                    id(file), file.getAbsolutePath(), file.getName(), folder.getName(),
                    (long) folder.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode(),
                    file.length(), file.lastModified() / 1000
            });
        }

        if (selection != null) {
            Matcher matcher = SELECTION.matcher(selection);
            if (!matcher.matches()) {
                throw new UnsupportedOperationException("Only '<column> like ?' and '<column>=?' selections: " + selection);
            }
            int column = columnIndex(matcher.group(1));
            Pattern wanted = matcher.group(2).equals("=") ? Pattern.compile(Pattern.quote(selectionArgs[0])) : likePattern(selectionArgs[0]);
            List<Object[]> selected = new ArrayList<>();
            for (Object[] row : rows) {
                if (wanted.matcher(String.valueOf(row[column])).matches()) {
                    selected.add(row);
                }
            }
            rows = selected;
        }

        if (sortOrder != null) {
            Matcher matcher = SORT_ORDER.matcher(sortOrder);
            if (!matcher.matches()) {
                throw new UnsupportedOperationException("Only '<column> [ASC|DESC]' sort orders: " + sortOrder);
            }
            final int column = columnIndex(matcher.group(1));
            Comparator<Object[]> comparator = new Comparator<Object[]>() {
                @Override
                @SuppressWarnings({"unchecked", "rawtypes"})
                public int compare(Object[] first, Object[] second) {
                    return ((Comparable) first[column]).compareTo(second[column]);
                }
            };
            if ("desc".equalsIgnoreCase(matcher.group(2))) {
                comparator = Collections.reverseOrder(comparator);
            }
            Collections.sort(rows, comparator);
        }

        String[] columns = projection != null ? projection : COLUMNS;
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Object[] row : rows) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = row[columnIndex(columns[i])];
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    /** Image files under the folder, walked in name order. */
    private static void collectImages(File folder, List<File> files) {
        File[] children = folder.listFiles();
        if (children == null) {
            return;
        }
        Arrays.sort(children);
        for (File child : children) {
            String name = child.getName();
            String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
            if (child.isDirectory()) {
                collectImages(child, files);
            } else if (IMAGE_EXTENSIONS.contains(extension)) {
                files.add(child);
            }
        }
    }

    /** The file's _id, given when the store first sees it. */
    private long id(File file) {
        int index = known.indexOf(file);
        if (index < 0) {
            known.add(file);
            index = known.size() - 1;
        }
        return index + 1;
    }

    private static int columnIndex(String column) {
        int index = Arrays.asList(COLUMNS).indexOf(column);
        if (index < 0) {
            throw new IllegalArgumentException("No column " + column);
        }
        return index;
    }

    /** SQL LIKE as SQLite reads it: % any run, _ any one character, ASCII case ignored. */
    private static Pattern likePattern(String like) {
        StringBuilder regex = new StringBuilder();
        StringBuilder literal = new StringBuilder();
        for (char c : like.toCharArray()) {
            if (c == '%' || c == '_') {
                regex.append(Pattern.quote(literal.toString())).append(c == '%' ? ".*" : ".");
                literal.setLength(0);
            } else {
                literal.append(c);
            }
        }
        regex.append(Pattern.quote(literal.toString()));
        return Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        String data = values.getAsString(MediaStore.Images.Media.DATA);
        File file;
        if (data != null) {
            file = new File(data);
        } else {
            String root = System.getProperty(ROOT_PROPERTY, Environment.getExternalStorageDirectory().getPath());
            file = new File(root, Environment.DIRECTORY_PICTURES + File.separator
                    + values.getAsString(MediaStore.Images.Media.DISPLAY_NAME) + ".jpg");
            try {
                file.getParentFile().mkdirs();
                file.createNewFile();
            } catch (IOException e) {
                return null;
            }
        }
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id(file));
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return file(uri).delete() ? 1 : 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return file(uri).exists() ? 1 : 0;
    }

    /** The file with the Uri's _id. */
    private synchronized File file(Uri uri) {
        return known.get((int) ContentUris.parseId(uri) - 1);
    }
}
