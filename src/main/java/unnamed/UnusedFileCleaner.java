/*
 * Deletes stored photo and icon images that no wobble refers to. It reads the image id of each
 * listed wobble and of the temporary wobble, builds the matching -photo.png and -icon.png names as
 * keep sets, lists the stored files with those endings, and deletes every listed name not kept. If
 * a wobble's id cannot be read, the error is logged and nothing is kept for that wobble, so its
 * images can be deleted.
 */
package unnamed;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;

class UnusedFileCleaner implements Runnable {
    final WobbleManager manager;

    UnusedFileCleaner(WobbleManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        Set usedFiles = new HashSet();
        Set usedIconFiles = new HashSet();
        List<String> wobbleIds = (List<String>) manager.listWobbleIds();
        for (String wobbleId : wobbleIds) {
            try {
                // For example, image id "abc" keeps "abc-photo.png" and "abc-icon.png"; names are
                // matched exactly against the listed file names.
                String imageId = manager.readImageId(wobbleId, ".wobble");
                String photoImageFile = imageId + "-photo.png";
                String iconImageFile = imageId + "-icon.png";
                // A listed wobble's photo is used, also while it is still being saved.
                usedFiles.add(photoImageFile);
                usedIconFiles.add(iconImageFile); //retains the icon for re-use
            } catch (Exception ioe) {
                WobbleManager.log.log(Level.WARNING, "Error while loading image, wobbleId = " + wobbleId,
                        ioe);
            }
        }
        // Make sure the temporary files are not deleted either
        try {
            String tempFile = manager.readImageId("wooble-temp", ".wobble-temp");
            String tempPhotoFile = tempFile + "-photo.png";
            String tempIconFile = tempFile + "-icon.png";
            usedFiles.add(tempPhotoFile);
            usedIconFiles.add(tempIconFile);
        } catch (Exception ioe) {
            WobbleManager.log.log(Level.WARNING, "Error while loading image, wobbleId = wooble-temp",
                    ioe);
        }
        Set photoFiles = new HashSet(Arrays.asList(WobbleStorage.listFileNames(manager.getContext(), true, "-photo.png")));
        Set iconFiles = new HashSet(Arrays.asList(WobbleStorage.listFileNames(manager.getContext(), true, "-icon.png")));
        // A copy is used so the listing stays as read; what remains after removing the kept names
        // is deleted.
        Set filesToDelete = new HashSet(photoFiles);
        filesToDelete.removeAll(usedFiles);
        WobbleManager.log.finest("Files to Delete:" + filesToDelete);
        WobbleStorage.deleteFiles(manager.getContext(), filesToDelete);

        filesToDelete = new HashSet(iconFiles);
        filesToDelete.removeAll(usedIconFiles);
        WobbleManager.log.finest("Files to Delete:" + filesToDelete);
        WobbleStorage.deleteFiles(manager.getContext(), filesToDelete);
    }
}
