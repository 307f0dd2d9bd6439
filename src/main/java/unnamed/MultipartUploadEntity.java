/*
 * Builds a multipart/form-data HTTP request body with two text fields, email and password,
 * followed by four file parts in a fixed order. The data for each part comes either from files or
 * from caller-supplied streams with lengths. The boundary is chosen once in the constructor and is
 * also written into the content type. prepare() must be called after email, password and all
 * lengths are set: it fixes the Content-Length that writeTo later has to match byte for byte.
 */
package unnamed;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Random;

import org.apache.http.entity.AbstractHttpEntity;

public class MultipartUploadEntity extends AbstractHttpEntity {
    /**
     * These indexes select the entries in FILE_NAMES and MIME_TYPES, and so the order of the parts
     * in the body.
     */
    public static final int DESC_INDEX = 0;
    public static final int NAME_INDEX = 1;
    public static final int ICON_INDEX = 2;
    public static final int PHOTO_INDEX = 3;
    private static final String CRLF = "\r\n";
    private static final String DOUBLE_CRLF = "\r\n\r\n";
    private static final int BOUNDARY_LENGTH = 32;
    private static final int CRLF_LENGTH = 2;
    private static final int FILE_COUNT = 4;
    private static final int DASHES_LENGTH = 2;
    private static final int BUFFER_SIZE = 1024;
    private static final String EMAIL_FIELD = "email";
    private static final String PASSWORD_FIELD = "password";
    private static final String MULTIPART_TYPE_FORMAT = "multipart/form-data; boundary=\"%s\"";
    private static final String FORM_DISPOSITION_FORMAT = "Content-Disposition: form-data; name=\"%s\"";
    private static final String FILE_DISPOSITION_FORMAT = "Content-Disposition: form-data; name=\"wobble[]\"; filename=\"%s\"";
    private static final String PART_TYPE_FORMAT = "Content-Type: %s";
    private static final String BOUNDARY_PREFIX = "--";

    private static final String [] FILE_NAMES = {"desc.xml", "name.xml", "icon.png", "photo.png"};
    private static final String [] MIME_TYPES = {"text/xml", "text/xml", "image/x-png", "image/x-png"};

    private static final int EMAIL_FIELD_LENGTH = EMAIL_FIELD.length();
    private static final int PASSWORD_FIELD_LENGTH = PASSWORD_FIELD.length();
    /**
     * Formatting with an empty argument gives the length of the fixed text alone. For the form
     * disposition that is 39 characters, and the field name or file name is added separately.
     */
    private static final int FORM_DISPOSITION_LENGTH = String.format(FORM_DISPOSITION_FORMAT, "").length();
    private static final int FILE_DISPOSITION_LENGTH = String.format(FILE_DISPOSITION_FORMAT, "").length();
    private static final int PART_TYPE_LENGTH = String.format(PART_TYPE_FORMAT, "").length();
    /**
     * The alphabet has 64 characters.
     */
    private static final char[] ALPHABET = "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    private boolean useFiles = true;

    private String boundary;
    private String email;
    private InputStream[] streams;
    private File[] files;
    private long[] lengths;
    private String password;
    private long contentLength;

    public MultipartUploadEntity() {
        boundary = generateBoundary();
        super.setContentType(String.format(MULTIPART_TYPE_FORMAT, boundary));
        files = new File[FILE_COUNT];
        lengths = new long[FILE_COUNT];
        streams = new InputStream[FILE_COUNT];
        contentLength = 0L;
    }

    /**
     * Needs at least FILE_COUNT parts. Each one sets both the stream and the length at that index.
     */
    protected void setStreamParts(StreamPart [] parts){
        for (int i=0; i < FILE_COUNT; i++)
            setStream(i, parts[i]);
    }

    protected void setFiles(File[] files) {
        this.files = files;
    }

    protected void setStreams(InputStream[] streams, long[] lengths) {
        this.streams = streams;
        this.lengths = lengths;
    }

    /**
     * Builds 32 random characters from ALPHABET. The result is fixed for the life of the instance
     * because the constructor stores it.
     */
    protected String generateBoundary(){
        StringBuilder sb = new StringBuilder();
        Random random = new Random();
        for(int i = 0; i < BOUNDARY_LENGTH; i++)
            sb.append(ALPHABET[random.nextInt(ALPHABET.length)]);
        return sb.toString();
    }

    /**
     * Counted in characters. For the email part this is 36 for "--", the boundary and CRLF, plus
     * 39 + 5 for the disposition line, plus 4 for the blank line, plus 2 for the closing CRLF,
     * which gives 86 plus email.length(). Each file part adds five CRLFs, and the closing
     * "--boundary--" plus a blank line adds 40.
     */
    private void computeContentLength(){
        // email and password parts: boundary line, disposition, blank line, value, line break
        long contentLength = 2 * (FORM_DISPOSITION_LENGTH + DASHES_LENGTH + BOUNDARY_LENGTH + CRLF_LENGTH * 4)
                + EMAIL_FIELD_LENGTH
                + PASSWORD_FIELD_LENGTH
                + email.length()
                + password.length();

        // file parts: boundary line, disposition, content type, blank line, data, line break
        for(int i = 0; i < FILE_COUNT; i++)

            contentLength += (BOUNDARY_LENGTH + DASHES_LENGTH + CRLF_LENGTH * 5
                    + FILE_DISPOSITION_LENGTH
                    + PART_TYPE_LENGTH
                    + lengths[i]
                    + MIME_TYPES[i].length()
                    + FILE_NAMES[i].length());
        // closing boundary followed by a blank line
        this.contentLength = contentLength + BOUNDARY_LENGTH + 2 * DASHES_LENGTH + 2 * CRLF_LENGTH;
    }

    /**
     * Throws NullPointerException if email or password is still null. Without this call
     * getContentLength returns 0.
     */
    public void prepare(){
        computeContentLength();
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setStream(int index, StreamPart stream){
        this.streams[index] = stream.stream;
        this.lengths[index] = stream.length;
    }

    /**
     * The file's size is read now, so a file that changes afterwards no longer matches the
     * computed length.
     */
    public void setFile(int index, File file){
        this.files[index] = file;
        this.lengths[index] = this.files[index].length();
    }

    public void setUseFiles(boolean useFiles){
        this.useFiles = useFiles;
    }

    public String getEmail() {
        return email;
    }

    public String getBoundary() {
        return boundary;
    }

    /**
     * The body exists only through writeTo. Callers that ask for a content stream get an
     * exception.
     */
    public InputStream getContent() {
        throw new UnsupportedOperationException();
    }

    public long getContentLength() {
        return this.contentLength;
    }

    public boolean isChunked() {
        return false;
    }

    public boolean isRepeatable() {
        // Caller streams are read once and closed; only files can be written again.
        return useFiles;
    }

    public boolean isStreaming() {
        return false;
    }

    private void writeBoundary(BufferedWriter writer) throws IOException{
        writer.write(BOUNDARY_PREFIX);
        writer.write(boundary);
        writer.write(CRLF);
    }

    /**
     * Writes the body in the same part order and byte layout that computeContentLength counts.
     */
    public void writeTo(OutputStream output) throws IOException {
        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(output));
        //email part
        writeBoundary(writer);
        writer.write(String.format(FORM_DISPOSITION_FORMAT, EMAIL_FIELD));
        writer.write(DOUBLE_CRLF);
        writer.write(email);
        writer.write(CRLF);
        //password part
        writeBoundary(writer);
        writer.write(String.format(FORM_DISPOSITION_FORMAT, PASSWORD_FIELD));
        writer.write(DOUBLE_CRLF);
        writer.write(password);
        writer.write(CRLF);
        // The buffered writer is flushed before any raw bytes go straight to output. Without that,
        // text could reach the stream after the file data.
        writer.flush();
        //contents and type parts
        byte [] buffer = new byte[BUFFER_SIZE];
        InputStream input = null;
        for(int i = 0; i < FILE_COUNT; i++){
            try {

                if (useFiles)
                    input = new FileInputStream(files[i]);
                else
                    input = streams[i];
                writeBoundary(writer);
                writer.write(String.format(FILE_DISPOSITION_FORMAT, FILE_NAMES[i]));
                writer.write(CRLF);
                writer.write(String.format(PART_TYPE_FORMAT, MIME_TYPES[i]));
                writer.write(DOUBLE_CRLF);
                writer.flush();
                int totalCount = 0;
                // Copying stops at end of stream or once at least lengths[i] bytes have been
                // copied.
                while (true) {
                    int count = input.read(buffer);
                    if (count > 0) {
                        totalCount += count;
                        output.write(buffer, 0, count);
                    }
                    if (count <= 0 || totalCount >= lengths[i]) {
                        break;
                    }
                }
                output.flush();
                writer.write(CRLF);
                writer.flush();
            } finally{
                // Each input is closed after its part, including caller streams. That is why
                // isRepeatable is false in stream mode.
                if(input != null) input.close();
            }
        }
        // The closing delimiter is "--boundary--" followed by two CRLFs.
        writer.write(BOUNDARY_PREFIX);
        writer.write(boundary);
        writer.write(BOUNDARY_PREFIX);
        writer.write(DOUBLE_CRLF);
        writer.flush();
    }

}
