/*
 * Builds a single Hibernate SessionFactory when the class loads and hands that same factory to
 * every caller. The five entity classes are registered first, and then configure() reads the
 * default hibernate.cfg.xml from the class path.
 */
package sytarix.model;

import org.hibernate.SessionFactory;
import org.hibernate.cfg.AnnotationConfiguration;

public class HibernateUtil {

    /**
     * Final and set only in the static block; if building it fails, class initialization fails and
     * every later use of this class fails as well.
     */
    private static final SessionFactory sessionFactory;

    static {
        // Create the SessionFactory
        sessionFactory = new AnnotationConfiguration()
        	.addAnnotatedClass(SLItem.class)
        	.addAnnotatedClass(SLList.class)
        	.addAnnotatedClass(SLTag.class)
                .addAnnotatedClass(SLAppData.class)
                .addAnnotatedClass(SLDeletedItemRecord.class)
        	.configure()
        	.buildSessionFactory();
    }

    public static SessionFactory getSessionFactory() {
        return sessionFactory;
    }

}
