package coil.base;

public final class R {

    private R() {
        super();
    }

    public static final class id {

        public static final int coil_request_manager = 2131296810;


        private id() {
            super();
        }
    }
}
