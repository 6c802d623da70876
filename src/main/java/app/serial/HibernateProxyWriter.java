/*
 * Writes a Hibernate proxy as a typed map. The session factory supplies the EntityPersister for
 * the persistent class. Its ClassMetadata then yields the identifier and each mapped property
 * value in POJO mode, and the map is written under the class's canonical name. The writer is
 * deferred.
 */
package app.serial;

import org.hibernate.EntityMode;
import org.hibernate.metadata.ClassMetadata;
import org.hibernate.persister.entity.EntityPersister;
import org.hibernate.proxy.HibernateProxy;
import org.hibernate.proxy.LazyInitializer;

import java.util.HashMap;

/**
 * Hibernate's proxy.
 */
class HibernateProxyWriter implements ValueWriter
{

  public void write(Object target, SerializationOutput dest)
  {
    LazyInitializer initializer = ((HibernateProxy) target).getHibernateLazyInitializer();

    Class persistentClass = initializer.getPersistentClass();

    EntityPersister entityPersister = initializer.getSession().getFactory().getEntityPersister(persistentClass.getName());

    ClassMetadata klassMetadata = entityPersister.getClassMetadata();

    String idName = klassMetadata.getIdentifierPropertyName();
    String[] propNames = klassMetadata.getPropertyNames();

    // Canonical names use dots for nested classes, so a.Outer$Inner is typed as a.Outer.Inner.
    String klassName = persistentClass.getCanonicalName();

    HashMap map = new HashMap();

    // The identifier goes in first, so a mapped property with the same name would overwrite it.
    map.put(idName, klassMetadata.getIdentifier(target, EntityMode.POJO));

    for (String propName : propNames)
    {
      map.put(propName, klassMetadata.getPropertyValue(target, propName, EntityMode.POJO));
    }

    dest.getRemotingWriter().writeMap(klassName, map, dest);
  }


  public boolean isDeferred()
  {
    return true;
  }
}
