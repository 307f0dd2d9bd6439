/*
 * Logs any uncaught throwable from a thread at SEVERE through the GLWallpaperService logger, with
 * the message glThread error, and does nothing further.
 */
package unnamed;

import java.util.logging.Level;

import net.rbgrn.opengl.GLWallpaperService;

class GlThreadExceptionHandler
    implements Thread.UncaughtExceptionHandler
{

    GlThreadExceptionHandler(GlWallpaperEngine engine)
    {
        this.engine = engine;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable)
    {
        GLWallpaperService.getLogger().log(Level.SEVERE, "glThread error", throwable);
    }

    final GlWallpaperEngine engine;
}
