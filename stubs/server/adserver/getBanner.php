{"imagen": "http://localhost:18089/banner.png", "click": "http://www.cutoff-server.example/apps/notas-de-corte/"}
