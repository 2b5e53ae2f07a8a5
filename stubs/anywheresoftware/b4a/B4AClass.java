// Stand-in for the B4A runtime's class-module base (written from its callers): a class instance has its own BA.
package anywheresoftware.b4a;

public interface B4AClass {
    BA getBA();

    boolean IsInitialized();

    abstract class ImplB4AClass implements B4AClass {
        protected BA ba;

        @Override
        public BA getBA() {
            return ba;
        }

        @Override
        public boolean IsInitialized() {
            return ba != null;
        }
    }
}
