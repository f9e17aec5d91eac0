/*
 * Gives the OkHttp builder a socket factory from an SSLContext initialised with the platform's
 * default X509 trust manager. The same manager is passed alongside it, as OkHttp's two-argument
 * sslSocketFactory expects. If one of the caught setup exceptions occurs, its stack trace is
 * printed and the builder keeps OkHttp's defaults.
 */
package app.network

import okhttp3.OkHttpClient
import java.security.KeyManagementException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

internal object SslConfig {
    fun configure(httpClient: OkHttpClient.Builder) {
        try {
            val sc = SSLContext.getInstance("SSL")
            // 使用系统默认的证书校验
            val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            trustManagerFactory.init(null as KeyStore?)
            // first() throws NoSuchElementException if no X509 manager exists, and that exception
            // is not among the ones caught below.
            val manager = trustManagerFactory.trustManagers.filterIsInstance<X509TrustManager>().first()
            val trustCerts = arrayOf<TrustManager>(manager)
            sc.init(null, trustCerts, SecureRandom())
            val sslSocketFactory: SSLSocketFactory = sc.socketFactory
            httpClient.sslSocketFactory(sslSocketFactory, manager)
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: KeyManagementException) {
            e.printStackTrace()
        } catch (e: KeyStoreException) {
            e.printStackTrace()
        }
    }
}
