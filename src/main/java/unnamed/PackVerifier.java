/*
 * Sends a GET to a verification URL and returns the ImagePackURL string from the plist reply.
 * Every failure is logged and turned into a null return, so callers only need a null check.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class PackVerifier {

    private static final Logger LOG = Logger.getLogger(PackVerifier.class.getName());
    private HttpClient httpClient = new DefaultHttpClient();

    public String fetchImagePackUrl(String verifyUrl) {
        
        try {
            
            HttpGet httpGet = new HttpGet("http" + verifyUrl.substring(verifyUrl.indexOf("://")));
            HttpResponse response = httpClient.execute(httpGet);
            
            int status = response.getStatusLine().getStatusCode();
            // Only status 200 is accepted; any other status throws an IOException that the catch
            // below logs as a warning.
            if(status == 200) {
                InputStream input = response.getEntity().getContent();
                // root is a dict, which is a NamedMap
                NamedMap root = (NamedMap) PlistParser.parse(input).get("dict");
                // ImagePackURL is a string, which is a NamedMap whose real name is the URL
                NamedMap imagePackURL = (NamedMap) root.get("ImagePackURL");
                String url = imagePackURL.getName();
                
                LOG.fine("pack has verified");
                LOG.fine(String.format("imagePackURL %s", url));
                
                return url;
            } else {
                throw new IOException(String.format("vefification failed - responce status: %d", status));
            }
            
        } catch(RuntimeException e) {
            // Runtime failures such as bad casts or a missing ImagePackURL entry are logged as
            // severe, checked ones as warnings; both return null.
            LOG.log(Level.SEVERE, null, e);
        } catch(Exception e) {
            LOG.log(Level.WARNING, null, e);
        }
        return null;
    }
    
}
