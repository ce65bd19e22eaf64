/*
 * Answers every local web server request from the app's web resources, choosing disk or APK assets
 * according to AppConfig's develop, first-run and external-storage flags. handle decodes the
 * request URI, strips the query, resolves it through FileUtils and asks isFileAvailable whether it
 * may be served. If not, it redirects to the configured error page or returns an HTML 404 page.
 * Otherwise it attaches an entity whose producer finds the bytes only when the response is sent: a
 * generated script, the font memory cache, the disk or an opened stream. Before that,
 * isResourceAvailable decides whether the status becomes 404.
 */
package app.web;

import android.content.Context;
import android.text.TextUtils;

import app.controller.AppConfig;
import app.core.AssetFiles;
import app.core.DebugLog;
import app.core.FileUtils;
import app.core.Logger2;
import app.core.PathUtils;
import app.navigation2.NaviStack;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import m.client.android.library.core.view.MainActivity;

import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.entity.ContentProducer;
import org.apache.http.entity.EntityTemplate;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpRequestHandler;

// Handles requests and sends responses.
public class WebRequestHandler implements HttpRequestHandler 
{
	private Context context = null;
	/**
	 * AppConfig instance captured once, when the handler is built; its develop and first-run flags
	 * decide between disk and asset lookup below.
	 */
	AppConfig settings = AppConfig.getInstance();
	
	public WebRequestHandler(Context context) 
	{
		this.context = context;
	}
	
	// Only the page of the current screen is checked; everything else counts as available.
	private boolean isFileAvailable(String url)
	{
	    // When the top activity is not a MainActivity, including when there is none, every URL
	    // counts as available.
	    if( !(NaviStack.getInstance().topActivity() instanceof MainActivity) ) {
	    	return true;
	    } else {
	        final MainActivity act = (MainActivity)NaviStack.getInstance().topActivity();
	        if( act == null ) return false;
                    if( act.screenName != null ) {
                  	  // Only the last path segment of the screen name is matched, so screen
                  	  // "www/html/main.html" matches any URL containing "main.html".
                  	  String[] tok = act.screenName.split("/");
                        if( tok != null && tok.length > 0 && 
                                url.contains( tok[ tok.length - 1 ] ) 
                          ){
                                // Disk lookup applies outside develop mode after the first run, or
                                // in develop mode with external storage; every other combination
                                // checks the APK assets.
                                if( (!settings.developMode && !settings.firstRun) || (AppConfig.getInstance().developMode && AppConfig.getInstance().usingExtStorage) ) {
                                    if (!TextUtils.isEmpty(url) && !url.startsWith("/"))
                                        url = "/" + url;
                                    if( url.startsWith( "/res/") ){
                  	        	        url = AppConfig.getInstance().htmlUrl.replace( "/res/", "" ).replace( "file:///", "" ) + url;
                                    }
                  	        	  // The encrypted ".enc" copy is tried first; the page counts as
                  	        	  // missing only when neither it nor the plain file exists.
                  	        	  File file = new File( url + ".enc" );
                  	        	  if( file.exists() == false ){
                  	        		file = new File( url );
                  	        		if ( file.exists() == false ){
                                        return false;
                  	        		}
                  	        	  }
                                } else {
                                    {
                                        // In asset mode an encrypted ".enc" asset is enough;
                                        // otherwise the plain asset must exist.
                                        if (AssetFiles.existsInAssets(context, url + ".enc")) {
                                            return true;
                                        }

                                        if(!AssetFiles.existsInAssets(context, url)) {
                                            return false;
                                        }
                                    }
                                }
                        }
                    }
	    }
	    return true;
	}
    /**
     * Decides only the status code of a served response; unlike isFileAvailable, it checks every
     * URL, not just the current screen's page.
     */
    private boolean isResourceAvailable(String url) {
        // Outside develop mode after the first run, only the disk is checked, with both "/res/"
        // and "res/" forms mapped onto the htmlUrl-derived base; in other modes a plain or ".enc"
        // copy in the assets or on disk is enough.
        if( (!settings.developMode && !settings.firstRun)) {
            {
                if (url.startsWith( "/res/")) {
                    url = AppConfig.getInstance().htmlUrl.replace("/res/", "").replace("file:///", "") + url;
                }
                else if (url.startsWith( "res/")) {
                    url = AppConfig.getInstance().htmlUrl.replace("/res", "").replace("file:///", "") + url;
                }
                if (!AssetFiles.existsOnDisk(url) && !AssetFiles.existsOnDisk(url + ".enc"))
                    return false;
            }
        } else {
            if (!AssetFiles.existsInAssets(context, url) &&
                !AssetFiles.existsInAssets(context, url + ".enc") &&
                !AssetFiles.existsOnDisk(url) &&
                !AssetFiles.existsOnDisk(url + ".enc")
            )
            {
                return false;
            }
        }
        return true;
    }
        // Handle requests.
        public void handle(HttpRequest request, HttpResponse response, HttpContext httpContext) throws HttpException, IOException 
        {
	        // Example: "/res/www/main.html?id=1" is decoded to "res/www/main.html", with "%20"
	        // becoming a space; the query is removed only when the URI began with "/".
	        String uri = URLDecoder.decode(request.getRequestLine().getUri(), "UTF-8");
	        if (uri.startsWith("/")) {
	            uri = uri.substring(1);
	            if (!TextUtils.isEmpty(uri) && uri.contains("?")) {
	                uri = uri.substring(0, uri.indexOf("?")).trim();
	                DebugLog.logError(uri);		                    
                }
            }
            
            // This resolved path serves as the availability key, the read path, the MIME type
            // source and the memory-cache key.
            final String url = FileUtils.resolve(context, uri, true);
            Logger2.logVerbose( "HTML Handler", "-----> Handle URI[" + url + "]");

            if (!isFileAvailable(url)) {
	            String errorUrl = AppConfig.getInstance().errorPage;
	            if (errorUrl != null && errorUrl.length() > 0 ) {
	                // Bare error page names are placed under /res, so "error.html" becomes
	                // "/res/error.html"; values containing "http" or "res" are used unchanged.
	                if (!errorUrl.contains("http") && !errorUrl.contains("https") && !errorUrl.contains("res")) {
	                    if( !errorUrl.startsWith("/") ){
	                        errorUrl = "/" + errorUrl;
	                    }
	                    errorUrl = "/res" + errorUrl;
	                }
	                //File not found!
                    //Sending the errorUrl to the client and using different http code
                    response.setStatusCode(HttpStatus.SC_MOVED_TEMPORARILY);
                    response.setHeader("Location", errorUrl);
	            } else {
                    response.setStatusCode(HttpStatus.SC_NOT_FOUND);
                    // The 404 page embeds the requested path escaped with htmlEncode, so
                    // characters such as "<" in the URL show as text rather than markup.
                    EntityTemplate body = new EntityTemplate( new ContentProducer() 
		            {
		                public void writeTo(final OutputStream outstream) throws IOException 
		                {
		                	    OutputStreamWriter writer = new OutputStreamWriter(outstream, StandardCharsets.UTF_8);

                                String style = "<!DOCTYPE html> <html lang=\"en\"> " +
                                                   "<head> " +
                                                   "<style> " +
                                                   "* { margin:0; padding:0; }; " +
                                                   "html, body { width:100%; height: 100%; color:#646464; font-family:Helvetica, Arial, sans-serif; }; " +
                                                   "section { position: absolute; top: 0; left: 0; right: 0; width: 100%; min-height: 100%; }; " +
                                                   ".container { position: absolute; top: 50%; margin-top: -100px; width: 100%; text-align: center; }; " +
                                                   ".row { position: relative; width: 100%; float: left; clear: both; font-size: 24px; text-align: center; margin:16px 0; }; " +
                                                   ".row button { margin:0; padding: 8px; background-color: #646464; color: #e4e4e4; border:none; }; " +
                                                   "</style> " +
                                                   "</head> " +
                                                   "<body> " +
                                                   "<section> " +
                                                   "<div class=\"container\"> " +
                                                   "<div class=\"row\"> " +
                                                   "<p>";
                                writer.write(style);
                                String msg = "File " + TextUtils.htmlEncode(url) + " not found";
                                writer.write(msg);
	                    writer.write("</p> " +
                                    "</div> " +
                                    "<div class=\"row\"> " +
                                    "</div> " +
                                    "</div> " +
                                    "</section> " +
                                    "</body> " +
                                    "</html>");
	                    // Flushing pushes the writer's buffered characters into the response
	                    // stream before the producer returns.
	                    writer.flush();
	                    			                    
	                }
	            });
		            
	            body.setContentType("text/html; charset=UTF-8");
	            response.setEntity(body);
	        } 
	    } else {
	    	  // The producer runs later, when HttpService sends the entity, so every file read
	    	  // happens after the status and headers below are decided.
	    	  EntityTemplate body = new EntityTemplate( new ContentProducer() 
	    	  {
	    		  final String finalPath = url;
				  // Collects the bytes of a font that missed the memory cache so they can be
				  // stored after sending; each request gets a new producer and so a new buffer.
				  private ByteArrayOutputStream cache;
		                public void writeTo(final OutputStream outstream) throws IOException 
		                {
		                    String filePath = finalPath;
		                    if (!TextUtils.isEmpty(filePath) && !finalPath.startsWith("/"))
		                        filePath = "/" + finalPath;
		                    try {
		                        byte[] byteBuffer = null;
		                        InputStream is = null;
                                
		                        this.cache = null;
		                        
		                        {
			                        // Font files are served from the memory cache when possible.
			                        if (finalPath != null && (finalPath.toLowerCase().contains(".ttf") || finalPath.toLowerCase().contains(".eot") || finalPath.toLowerCase().contains(".woff"))) {
			                        	// Matching uses contains, so ".woff2" also counts as a
			                        	// font; a cache hit sets byteBuffer, and all file lookups
			                        	// below are skipped.
			                        	if (AppConfig.getInstance().getMemoryCache(finalPath) != null) {
			                        		byteBuffer = AppConfig.getInstance().getMemoryCache(finalPath);
			                        	} else {
			                        		cache = new ByteArrayOutputStream( );
			                        	}
			                        }
			
                                    // wnInterface.js is never read from storage; its bytes are the
                                    // device-info script that AppConfig builds on each request.
                                    if (finalPath.contains("wni/wnInterface.js")) {
                                            Logger2.logInfo( "", "--> import wnInterface.js" );
                                            byteBuffer = settings.buildDeviceInfoScript().getBytes();
                                    } else if (byteBuffer == null) {
                                        // Outside develop mode after the first run, the file is
                                        // read straight from disk once a "/res/" path is mapped
                                        // onto the htmlUrl base.
                                        if( (!settings.developMode && !settings.firstRun) ) {
                                        	if( filePath.startsWith( "/res/")){
                      	        	        filePath = AppConfig.getInstance().htmlUrl.replace( "/res/", "" ).replace( "file:///", "" ) + filePath;
                                        	}
                                        	byteBuffer = PathUtils.readBytes(filePath);
                                        }
                                        // When no bytes were read, a stream is opened on the
                                        // unmapped finalPath instead.
                                        if( byteBuffer == null ) {
                                            is = PathUtils.openInputStream(context, finalPath);
                                        }
                                        // Last resort: the file at filePath itself, or else the
                                        // path given by PathUtils.resolvePath; if neither exists
                                        // nothing is written and the body stays empty.
                                        if( is == null && byteBuffer == null ) {
                                            File file = new File(filePath);
                                            if (!file.exists()) {
                                                filePath = PathUtils.resolvePath(context, filePath);
                                                file = new File(filePath);
                                                if (file.exists()) {
                                                    byteBuffer = PathUtils.readBytes(filePath);
                                                }
                                            } else {
                                                byteBuffer = PathUtils.readBytes(filePath);
                                            }
                                        }
                                    }
                                    
                                    // Whichever source was found is copied to the client and, for
                                    // an uncached font, also into the cache buffer.
                                    if (byteBuffer != null) {
                                        outstream.write( byteBuffer );
                                        if( cache != null )
                                        {
                                            cache.write( byteBuffer );
		                        	}
                                    } else {
                                        if (is != null) {
		                    			    // Copies in 8 KB chunks, so a large file is never held
		                    			    // whole in memory here.
		                    			    byte[] b = new byte [1024 * 8];
		                                    BufferedInputStream in = new BufferedInputStream(is);
                                        
                                            int bytesRead;
                                            while ((bytesRead = in.read( b )) != -1) 
                                            {
                                                outstream.write( b, 0, bytesRead );
                                                if( cache != null )
                                                {
		                            			    cache.write(b, 0, bytesRead );
                                            }
                                        }
                                    }
                                }

                                // The font is cached under finalPath only after it was written in
                                // full; an exception before this point leaves it uncached.
                                if( cache != null )
                                {
                                    AppConfig.getInstance().putMemoryCache( finalPath, cache.toByteArray() );
                                    cache.flush();
                                    cache.close();
                                    cache = null;
                                }
		                        }
		                        
			                    // Closing the output stream ends the entity body sent to the
			                    // client.
			                    if( outstream != null ) 
			                    {
			                    	outstream.flush();
		                    	    outstream.close();
			                    }
		                    	if( is != null ) 
			                    {
		                    	    is.close();
		                    	    is = null;
			                    }

		                    } catch (Exception e) {
		                        // Errors here are only printed; the status and headers have
		                        // already been sent by then, so the client gets whatever body was
		                        // written.
		                        e.printStackTrace();		                        
		                    }
		                }
	    		  
	                
	            });

	    	  // Guessed from the file extension, so "main.html" gives "text/html"; an unknown
	    	  // extension yields null.
	    	  final String mimeType = URLConnection.guessContentTypeFromName(url);
                        // A missing resource gets status 404, yet the body producer is still
                        // attached and writes whatever it finds.
                        if (!isResourceAvailable(url)) {
	                response.setStatusCode(HttpStatus.SC_NOT_FOUND);
	            }

	    	  body.setContentType( mimeType );
	    	  if (request.containsHeader("Origin") && request.containsHeader("Host")
	    	          && request.getFirstHeader("Origin").getValue().equals("http://" + request.getFirstHeader("Host").getValue())) {
	    	      response.setHeader("Access-Control-Allow-Origin", request.getFirstHeader("Origin").getValue());
	    	  }
	    	  response.setEntity(body);
		}
            
	    }		        
	}
