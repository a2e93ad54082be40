package kotlin.reflect.jvm.internal.impl.descriptors;

import kotlin.reflect.jvm.internal.impl.descriptors.impl.*;

/** Stand-in for kotlin-reflect's declaration-descriptor visitor: one method per descriptor kind. */
public interface m_2<R, D> {
    R B(i descriptor, D data);
    R E(t_2 descriptor, D data);
    R F(h_2 descriptor, D data);
    R b(w_2 descriptor, D data);
    R c(e_2 descriptor, D data);
    R j(y_2 descriptor, D data);
    R k(z_2 descriptor, D data);
    R l(J_2 descriptor, D data);
    R o(I_2 descriptor, D data);
    R p(H_2 descriptor, D data);
    R q(v_2 descriptor, D data);
    R s(Q_2 descriptor, D data);
    R x(B_2 descriptor, D data);
}
