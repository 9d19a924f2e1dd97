/*
 * Part of the DLNA media server stand-in (see MediaServer): a ContentDirectory over a folder.
 * Object "0" is the folder itself, any other id is a path inside it; sub-folders are storage
 * folders, files are music tracks whose resource is the file's URL on the stand-in's HTTP server.
 */
package dlna.mediaserver;

import java.io.File;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jupnp.support.contentdirectory.AbstractContentDirectoryService;
import org.jupnp.support.contentdirectory.ContentDirectoryErrorCode;
import org.jupnp.support.contentdirectory.ContentDirectoryException;
import org.jupnp.support.contentdirectory.DIDLParser;
import org.jupnp.support.model.BrowseFlag;
import org.jupnp.support.model.BrowseResult;
import org.jupnp.support.model.DIDLContent;
import org.jupnp.support.model.ProtocolInfo;
import org.jupnp.support.model.Res;
import org.jupnp.support.model.SortCriterion;
import org.jupnp.support.model.container.StorageFolder;
import org.jupnp.support.model.item.MusicTrack;

/**
 * Answers Browse straight from the file system on each call; unlike the ContentDirectory rules it
 * imitates, it ignores the Filter and SortCriteria arguments and always orders children by path,
 * and every track's creator and artist are fixed text while its album is the parent folder's name.
 */
public class FolderContentDirectory extends AbstractContentDirectoryService {

    private final File mFolder;
    private final String mMediaUrl;

    public FolderContentDirectory(File aFolder, String aMediaUrl) {
        mFolder = aFolder;
        mMediaUrl = aMediaUrl;
    }

    @Override
    public BrowseResult browse(String anObjectId, BrowseFlag aFlag, String aFilter, long aFirst, long aCount,
            SortCriterion[] anOrder) throws ContentDirectoryException {
        File theObject = "0".equals(anObjectId) ? mFolder : new File(mFolder, anObjectId);
        if (!theObject.exists()) {
            throw new ContentDirectoryException(ContentDirectoryErrorCode.NO_SUCH_OBJECT, anObjectId);
        }
        List<File> theObjects;
        if (aFlag == BrowseFlag.METADATA) {
            theObjects = Collections.singletonList(theObject);
        } else {
            File[] theChildren = theObject.listFiles();
            theObjects = theChildren == null ? Collections.<File>emptyList() : Arrays.asList(theChildren);
            Collections.sort(theObjects);
        }
        int theTotal = theObjects.size();
        int theFirst = (int) Math.min(aFirst, theTotal);
        List<File> thePage = theObjects.subList(theFirst, aCount == 0 ? theTotal : (int) Math.min(theFirst + aCount, theTotal));
        DIDLContent theContent = new DIDLContent();
        for (File aFile : thePage) {
            String theId = idOf(aFile);
            String theParent = aFile.equals(mFolder) ? "-1" : idOf(aFile.getParentFile());
            if (aFile.isDirectory()) {
                String[] theNames = aFile.list();
                theContent.addContainer(new StorageFolder(theId, theParent, aFile.getName(), "stand-in",
                        theNames == null ? 0 : theNames.length, null));
            } else {
                String theName = aFile.getName();
                String theMime = URLConnection.guessContentTypeFromName(theName);
                theContent.addItem(new MusicTrack(theId, theParent, theName.substring(0, theName.lastIndexOf('.')),
                        "stand-in", aFile.getParentFile().getName(), "stand-in",
                        new Res(new ProtocolInfo("http-get:*:" + theMime + ":*"), aFile.length(), mMediaUrl + theId)));
            }
        }
        try {
            return new BrowseResult(new DIDLParser().generate(theContent), thePage.size(), theTotal);
        } catch (Exception e) {
            throw new ContentDirectoryException(ContentDirectoryErrorCode.CANNOT_PROCESS, e.toString());
        }
    }

    private String idOf(File aFile) {
        return aFile.equals(mFolder) ? "0" : mFolder.toPath().relativize(aFile.toPath()).toString().replace(File.separatorChar, '/');
    }
}
