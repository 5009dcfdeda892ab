/*
 * Wraps the Drive v3 client in Play services Tasks for the report upload flow: folder lookup or
 * creation, CSV lookup, download, create and update. Each method queues its blocking Drive call on
 * one single-thread executor, so calls run off the main thread one at a time, in submission order.
 * The returned Task carries the result or the exception back to its listeners. Every request sets
 * the all-drives flags so that folders and files in shared drives are found and written.
 */
package com.selvaria.holopix.devtools;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.FileContent;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.opencsv.CSVReader;
import com.opencsv.CSVWriter;

import java.io.BufferedReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.annotation.Nullable;

public class DriveServiceHelper {
    public static final String MIME_TYPE_CSV = "text/csv";
    public static final String MIME_TYPE_JPEG = "image/jpeg";
    private static final String MIME_TYPE_FOLDER = "application/vnd.google-apps.folder";
    private final Executor mExecutor = Executors.newSingleThreadExecutor();
    private final Drive mDriveService;

    public DriveServiceHelper(Drive driveService) {
        mDriveService = driveService;
    }


    /**
     * Builds a Drive client authorized for the DRIVE_FILE scope with the signed-in account's
     * Account. It uses the plain Java HTTP transport and Gson for JSON, and sends appName as the
     * application name.
     */
    public static Drive getGoogleDriveService(Context context, GoogleSignInAccount account, String appName) {
        GoogleAccountCredential credential =
                GoogleAccountCredential.usingOAuth2(
                        context, Collections.singleton(DriveScopes.DRIVE_FILE));
        credential.setSelectedAccount(account.getAccount());
        return new Drive.Builder(
                new NetHttpTransport(),
                new GsonFactory(),
                credential)
                .setApplicationName(appName)
                .build();
    }

    // Escapes a value for use inside a quoted Drive query string.
    private static String escapeQueryValue(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled before quotes are escaped, because the other order would also
        // double the backslash added in front of each quote. For example, O'Neil becomes O\'Neil,
        // a\b becomes a\\b, and null passes through unchanged.
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    //Returns the id of the file if it exists, otherwise null.
    public Task<String> checkIfFileExists(String filename, String parentFolderId) {
        // The query also requires the CSV MIME type and excludes trashed items, so a file with the
        // same name but another type is not matched. If several files match, the first listed id
        // is returned.
        return Tasks.call(mExecutor, () -> {
            FileList result = mDriveService.files().list()
                    .setQ("name = '" + escapeQueryValue(filename) + "' and '" + escapeQueryValue(parentFolderId) + "' in parents and mimeType = '" + MIME_TYPE_CSV + "' and trashed = false")
                    .setSpaces("drive")
                    .setSupportsAllDrives(true)
                    .setIncludeItemsFromAllDrives(true)
                    .execute();
            if(result.getFiles().size() > 0) {
                return result.getFiles().get(0).getId();
            } else {
                return null;
            }
        });
    }

    /**
     * Returns the id of a non-trashed folder with this name under the parent, and creates one when
     * none is listed. A null parent means the root folder, both in the query and in the new
     * folder's parents.
     */
    public Task<String> createFolderIfNotExist(String folderName, @Nullable String parentFolderId) {
        return Tasks.call(mExecutor, () -> {
            FileList result = mDriveService.files().list()
                    .setQ("mimeType = '" + MIME_TYPE_FOLDER + "' and name = '" + escapeQueryValue(folderName) + "' and '" + escapeQueryValue(parentFolderId == null ? "root" : parentFolderId) + "' in parents and trashed = false")
                    .setSpaces("drive")
                    .setSupportsAllDrives(true)
                    .setIncludeItemsFromAllDrives(true)
                    .execute();
            if(result.getFiles().size() > 0) {
                return result.getFiles().get(0).getId();
            } else {
                List<String> parentFolderArr;
                if (parentFolderId == null) {
                    parentFolderArr = Collections.singletonList("root");
                } else {
                    parentFolderArr = Collections.singletonList(parentFolderId);
                }
                File metadata = new File()
                        .setParents(parentFolderArr)
                        .setMimeType(MIME_TYPE_FOLDER)
                        .setName(folderName);

                File folder = mDriveService.files().create(metadata).setSupportsAllDrives(true).execute();
                // A null create response becomes an IOException, so the Task fails instead of
                // yielding a null id.
                if (folder == null) {
                    throw new IOException("Null result when requesting file creation.");
                }
                return folder.getId();
            }
        });
    }

    /**
     * Replaces the local file with a copy of the Drive file's content and returns the number of
     * records read, header included, so an empty Drive file gives 0. The try block closes the
     * writer, stream and reader even when reading fails.
     */
    public Task<Integer> readCSVFile(String fileId, java.io.File localCSVFile) {
        return Tasks.call(mExecutor, () -> {
            if(localCSVFile.exists()) {
                localCSVFile.delete();
            }
            int totalCount = 0;
            try (CSVWriter writer =  new CSVWriter(new FileWriter(localCSVFile.getAbsolutePath()));
                 InputStream is = mDriveService.files().get(fileId).setSupportsAllDrives(true).executeMediaAsInputStream();
                 Reader reader = new BufferedReader(new InputStreamReader(is))) {
                CSVReader csvReader = new CSVReader(reader);
                String[] line;
                // Each parsed record is written back through CSVWriter, so the local copy is
                // rewritten in CSVWriter's own quoting rather than copied byte for byte.
                while ((line = csvReader.readNext()) != null) {
                    totalCount++;
                    writer.writeNext(line);
                }
            }
            return totalCount;
        });
    }

    /**
     * Uploads the local file as a new Drive file with the given name and MIME type inside
     * folderId, or in root when folderId is null, and returns the new id. It never checks for an
     * existing file, so repeated calls add separate files.
     */
    public Task<String> createFile(java.io.File localFile, String mimeType, @Nullable String folderId, String fileName) {
        return Tasks.call(mExecutor, () -> {
            List<String> parentFolderArr;
            if(folderId == null) {
                parentFolderArr = Collections.singletonList("root");
            } else {
                parentFolderArr = Collections.singletonList(folderId);
            }
            File metadata = new File()
                    .setParents(parentFolderArr)
                    .setMimeType(mimeType)
                    .setName(fileName);

            FileContent mediaContent = new FileContent(mimeType, localFile);
            return mDriveService.files().create(metadata, mediaContent).setSupportsAllDrives(true).execute().getId();
        });
    }

    /**
     * Replaces the content of the existing file fileId with the local file and also sets its name
     * to the local file's name. The id returned is that same file's id.
     */
    public Task<String> updateFile(java.io.File localFile, String mimeType, String fileId) {
        return Tasks.call(mExecutor, () -> {
            File metadata = new File()
                    .setMimeType(mimeType)
                    .setName(localFile.getName());

            FileContent mediaContent = new FileContent(mimeType, localFile);
            return mDriveService.files().update(fileId, metadata, mediaContent).setSupportsAllDrives(true).execute().getId();
        });
    }

}
