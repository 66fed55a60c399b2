# CUT's settings, each kept when already set. CUT's native library hands the first four to
# the app, and start.sh gives the same ids to parse-server.
export CUT_PARSE_APP_ID="${CUT_PARSE_APP_ID:-cut}"
export CUT_PARSE_CLIENT_KEY="${CUT_PARSE_CLIENT_KEY:-cut-client-key}"
export CUT_PARSE_SERVER="${CUT_PARSE_SERVER:-http://localhost:1337/parse/}"
export CUT_TWITTER_KEY="${CUT_TWITTER_KEY:-}"
export CUT_TWITTER_SECRET="${CUT_TWITTER_SECRET:-}"
export CUT_PARSE_MASTER_KEY="${CUT_PARSE_MASTER_KEY:-cut-master-key}"
