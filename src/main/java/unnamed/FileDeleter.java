/*
 * Deletes the owning SaveImageTask's output file when run. It logs only a successful delete, so a
 * failed delete passes silently.
 */
package unnamed;

class FileDeleter implements Runnable {
    final SaveImageTask owner;

    FileDeleter(SaveImageTask owner) {
        this.owner = owner;
    }

    public void run() {
        boolean success = owner.outputFile.delete();
        if (success) {
            SaveImageTask.LOG.fine(owner.outputFile.getName() + " was successfully deleted.");
        }
    }
}
