package unnamed;

import java.util.logging.Level;

import net.rbgrn.opengl.GLWallpaperService;

class GlThreadExceptionHandler
    implements Thread.UncaughtExceptionHandler
{

    GlThreadExceptionHandler(GlWallpaperEngine glwallpaperengine)
    {
        renderer = glwallpaperengine;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable)
    {
        // Logs at SEVERE and nothing more; by the time this runs the thread is already
        // terminating.
        GLWallpaperService.a().log(Level.SEVERE, "glThread error", throwable);
    }

    final GlWallpaperEngine renderer;
}
