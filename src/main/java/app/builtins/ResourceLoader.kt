/*
 * Opens a classpath resource as a stream, through this object's class loader or, when it has none,
 * the system loader. It returns null when the resource is absent.
 */
package app.builtins

import java.io.InputStream
import java.net.URLConnection

/**Wraps Class loader**/
object ResourceLoader {

        @JvmStatic
        fun  openResource(path: String) :  InputStream? {
            var m_loader : ClassLoader? = ResourceLoader::class.java.classLoader
            if (m_loader == null) {
                return ClassLoader.getSystemResourceAsStream(path)
            }
            val u = m_loader.getResource(path)
            if (u == null) return null

                val conn: URLConnection = u.openConnection()
                conn.setUseCaches(false)
                return conn.getInputStream()
    }
}
