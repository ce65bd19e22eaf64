/*
 * Empty abstract class whose anonymous subclass is passed to LogUploader.post.
 */
package app.callback;

public abstract class ResponseCallback {}
