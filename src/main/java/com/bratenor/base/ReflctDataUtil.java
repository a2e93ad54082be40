/*
 * Copies instance field values by reflection from one object to another whose class has the same
 * name, matching fields by name. It goes over the class's own declared fields first and then walks
 * the superclass chain one level at a time. References are assigned, not cloned. Any reflective
 * failure stops the copy and returns false, and fields already set stay set.
 */
package com.bratenor.base;

import com.bratenor.util.base.LogChannel;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class ReflctDataUtil {
    private static LogChannel LOG = BaseLogger.getLogger();
    /**
     * For each holder field, the first receiver field with the same name gets the holder's value;
     * holder fields with no match are skipped.
     */
    private static boolean copy(Object holder, Object receiver, Field[] holderFld, Field[] receiverFld) {
        for (int ii=0; ii<holderFld.length; ii++) {
            final Field holderField = holderFld[ii];
            // Static fields belong to the class, not to the object, and a static final one cannot
            // be set at all.
            if (Modifier.isStatic(holderField.getModifiers())) {
                continue;
            }
            holderField.setAccessible(true);
            try {
                final String holdFName = holderField.getName();
                for (int jj=0; jj<receiverFld.length; jj++) {
                    final Field recieverFld = receiverFld[jj];
                    if (recieverFld.getName().equals(holdFName)) {
                        recieverFld.setAccessible(true);
                        recieverFld.set(receiver, holderField.get(holder));
                        break;
                    }
                }
            }
            catch (IllegalArgumentException e) {
                LOG.i(e.getMessage());
                return false;
            } catch (IllegalAccessException e) {
                LOG.i(e.getMessage());
                return false;
            } catch (SecurityException e) {
                e.printStackTrace();
                LOG.i(e.getMessage());
                return false;
            }
        }
        return true;
    }

    private static boolean recursionOnSupCl(Class<?> holderCls, Class<?> receiverCls, Object holder, Object reciever) {
        final Class<?> holderSuperCls = holderCls.getSuperclass();
        final Class<?> receiverSuperCls = receiverCls.getSuperclass();
        // Passing Object, whose superclass is null, ends the walk with success.
        if ((holderSuperCls == null) || (receiverSuperCls == null)) {
            return true;
        }

        final Field[] receiverFld = receiverSuperCls.getDeclaredFields();
        final Field[] holderFld = holderSuperCls.getDeclaredFields();
        // A superclass with no declared fields ends the walk, so fields of classes above it are
        // not copied.
        if ((receiverFld.length == 0) || (holderFld.length == 0)) {
            return true;
        }

        if (!copy(holder, reciever, receiverFld, holderFld)) {
            return false;
        }
        return recursionOnSupCl(holderSuperCls, receiverSuperCls, holder, reciever);
    }

    public static boolean shallowCopy(Object holder, Object reciever) {
        final Class<?> holderCls = holder.getClass();
        final Class<?> receiverCls = reciever.getClass();

        // The classes are compared by name, so an object of a subclass is refused even though it
        // shares the fields.
        if (!holderCls.getName().equals(receiverCls.getName())) {
            LOG.i("Classes are not equal: " + holderCls.getName() + " and " + receiverCls.getName());
            return false;
        }

        final Field[] receiverFld = receiverCls.getDeclaredFields();
        final Field[] holderFld = holderCls.getDeclaredFields();

        if (!copy(holder, reciever, holderFld, receiverFld)) {
            return false;
        }
        return recursionOnSupCl(holderCls, receiverCls, holder, reciever);
    }
}
