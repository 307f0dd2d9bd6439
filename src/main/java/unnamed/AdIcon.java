/*
 * Holds one ad icon: the image file on disk, the name that saveIcons writes as its key, and a
 * description; all three are plain mutable fields set through their setters.
 */
package unnamed;

import java.io.File;

public class AdIcon {
    private File file;
    private String name;
    private String description;
    
    /**
     * Arguments come as file, description, name, which is not the field order, so callers must
     * pass the name last.
     */
    public AdIcon(File file, String description, String name) {
        setFile(file);
        setName(name);
        setDescription(description);
    }
    
    public File getFile() {
        return file;
    }
    
    public void setFile(File file) {
        this.file = file;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    public String getName() {
        return name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
